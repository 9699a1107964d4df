#!/usr/bin/env python3
"""Resolve Android (AAR/KMP) dependencies the way Gradle does and write them as a
flat, fully pinned Maven parent POM (android-deps.pom.xml).

Why: androidx POMs use exact ranges like [1.2.0,1.2.0] that make Maven fail with
"Could not resolve version conflict", name AAR-only artifacts as type jar, and
KMP roots (koin-core, ...) only point at their -jvm/-android variant in Gradle
module metadata. So we read the .module files (POM as fallback), pick the
highest version of every module (Gradle's rule), follow "available-at" redirects,
and emit each module once with its real type and with transitive resolution off.

Usage: python3 tools/android-deps.py android-deps.txt > android-deps.pom.xml
android-deps.txt: one "group:artifact:version [test]" per line, # comments.
Files are fetched with `mvn dependency:get` into ~/.m2 (the ordinary client).
"""
import json, os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.path.expanduser("~/.m2/repository")

def path(g, a, v, ext):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.{ext}")

def fetch(g, a, v, ext):
    p = path(g, a, v, ext)
    for attempt in range(3):  # parallel fetches sometimes fail and the failure is cached: retry with -U
        if os.path.exists(p):
            break
        subprocess.run(["mvn", "-q", "-B"] + (["-U"] if attempt else []) + ["dependency:get", f"-Dartifact={g}:{a}:{v}:{ext}",
                        "-Dtransitive=false"], capture_output=True, text=True, cwd="/")  # not in a project folder
    return p if os.path.exists(p) else None

def vkey(v):  # Gradle-like ordering: 1.0-alpha01 < 1.0-rc01 < 1.0 < 1.0.1
    order = {"dev": 0, "alpha": 1, "a": 1, "beta": 2, "b": 2, "milestone": 3, "m": 3, "rc": 4, "cr": 4}
    out = []
    for t in re.findall(r"\d+|[A-Za-z]+", v):
        out.append((2, int(t), "") if t.isdigit() else (1, order.get(t.lower(), 5), t))
    return out + [(1.5, 0, "")]

def clean(v):  # "[1.2.0,1.2.0]" / "[1.2.0]" / "1.2.0" -> "1.2.0"
    return v.strip("[]()").split(",")[0].strip()

def pick_variant(variants):
    def score(var):
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") != "java-runtime":
            return -1
        if at.get("org.gradle.category") == "platform":  # a BOM: only constraints
            return 0.5
        if at.get("org.gradle.category") != "library":
            return -1
        debug = "debug" in var["name"].lower() or at.get("com.android.build.api.attributes.BuildTypeAttr") == "debug"
        return {"androidJvm": 3, "jvm": 2, None: 1}.get(at.get("org.jetbrains.kotlin.platform.type"), -9) - debug
    best = max(variants, key=score, default=None)
    return best if best is not None and score(best) > 0 else None

meta_cache = {}
def metadata(g, a, v):
    """-> (type or None, [(g, a, v)] deps, [(g, a, v)] constraints)"""
    key = (g, a, v)
    if key in meta_cache:
        return meta_cache[key]
    res = None
    mod = fetch(g, a, v, "module")
    if mod:
        m = json.load(open(mod))
        var = pick_variant(m.get("variants", []))
        if var and "available-at" in var:
            at = var["available-at"]
            res = (None, [(at["group"], at["module"], at["version"])], [])
        elif var:
            ver = lambda d: clean(d.get("version", {}).get("strictly") or d.get("version", {}).get("requires") or "")
            files = [f["name"] for f in var.get("files", [])]
            typ = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else None)
            deps = [(d["group"], d["module"], ver(d)) for d in var.get("dependencies", []) if ver(d)]
            cons = [(d["group"], d["module"], ver(d)) for d in var.get("dependencyConstraints", []) if ver(d)]
            res = (typ, deps, cons)
    if res is None:
        pom = fetch(g, a, v, "pom")
        if not pom:  # no metadata at all: take the bare artifact (no deps), else it is not served
            typ = next((e for e in ("aar", "jar") if fetch(g, a, v, e)), "MISSING")
            meta_cache[key] = (typ, [], [])
            return meta_cache[key]
        root = ET.parse(pom).getroot()
        ns = {"m": root.tag.split("}")[0][1:]} if root.tag.startswith("{") else {"m": ""}
        t = lambda el, n: (el.findtext(f"m:{n}", namespaces=ns) if ns["m"] else el.findtext(n)) or ""
        pk = t(root, "packaging") or "jar"
        deps = []
        for d in root.findall("m:dependencies/m:dependency" if ns["m"] else "dependencies/dependency", ns):
            if t(d, "scope") in ("test", "provided", "system", "import") or t(d, "optional") == "true":
                continue
            dv = t(d, "version").replace("${project.version}", v)
            if dv and "$" not in dv:
                deps.append((t(d, "groupId"), t(d, "artifactId"), clean(dv)))
        res = ({"aar": "aar", "pom": None}.get(pk, "jar"), deps, [])
    meta_cache[key] = res
    return res

def main():
    roots, bom = [], {}
    for line in open(sys.argv[1]):
        line = line.split("#")[0].split()
        if line and "bom" in line[1:]:  # a platform: its versions act as constraints, like Gradle's platform()
            root = ET.parse(fetch(*line[0].split(":"), "pom")).getroot()
            for d in root.iter("{http://maven.apache.org/POM/4.0.0}dependency"):
                f = lambda n: d.findtext("{http://maven.apache.org/POM/4.0.0}" + n)
                bom[(f("groupId"), f("artifactId"))] = f("version")
        elif line:
            g, a, v = line[0].split(":")
            roots.append((g, a, v, "test" if "test" in line[1:] else "compile"))
    sel = {}
    for g, a, v, _ in roots:
        if vkey(v) > vkey(sel.get((g, a), "0")):
            sel[(g, a)] = v
    pool = ThreadPoolExecutor(8)
    while True:  # fixpoint: walk the graph with the current picks, raise versions, repeat
        seen, scope, frontier, want = set(), {}, [], dict(sel)
        for ga, v in bom.items():
            if ga in sel and vkey(v) > vkey(want[ga]):
                want[ga] = v
        for g, a, _, s in roots:
            frontier.append(((g, a), s))
        while frontier:
            list(pool.map(lambda n: metadata(*n[0], sel[n[0]]), frontier))  # prefetch in parallel
            nxt = []
            for ga, s in frontier:
                if ga in seen and (scope[ga] == "compile" or s == "test"):
                    continue
                seen.add(ga); scope[ga] = "compile" if s == "compile" or scope.get(ga) == "compile" else "test"
                _, deps, cons = metadata(*ga, sel[ga])
                for dg, da, dv in deps + cons:
                    if vkey(dv) > vkey(want.get((dg, da), "0")):
                        want[(dg, da)] = dv
                for dg, da, dv in deps:
                    sel.setdefault((dg, da), max(dv, bom.get((dg, da), dv), key=vkey))
                    nxt.append(((dg, da), scope[ga]))
            frontier = nxt
        changed = {k: v for k, v in want.items() if k in sel and v != sel[k]}
        if not changed:
            break
        sel.update(changed)
    print('<?xml version="1.0" encoding="UTF-8"?>\n<!-- GENERATED by tools/android-deps.py from android-deps.txt: do not edit -->')
    print('<project xmlns="http://maven.apache.org/POM/4.0.0">\n  <modelVersion>4.0.0</modelVersion>')
    print('  <groupId>local</groupId><artifactId>android-deps</artifactId><version>1</version><packaging>pom</packaging>')
    print('  <dependencies>')
    for ga in sorted(seen):
        typ = metadata(*ga, sel[ga])[0]
        if typ == "MISSING":
            sys.exit(f"not served: {ga[0]}:{ga[1]}:{sel[ga]}")
        if typ is None:
            continue  # pure redirect / pom-only node
        sc = "" if scope[ga] == "compile" else "<scope>test</scope>"
        tp = "" if typ == "jar" else f"<type>{typ}</type>"
        print(f"    <dependency><groupId>{ga[0]}</groupId><artifactId>{ga[1]}</artifactId><version>{sel[ga]}</version>{tp}{sc}"
              f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    print('  </dependencies>\n</project>')

main()
