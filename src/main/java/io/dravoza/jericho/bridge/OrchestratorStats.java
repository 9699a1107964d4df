/*
 * Immutable wrapper around a per-CDN record list; getCdns returns the very list it was built with,
 * and only the reference is final.
 */
package io.dravoza.jericho.bridge;

import java.util.ArrayList;

/**
 * Stats of the orchestrator: one record per CDN.
 */
final class OrchestratorStats {
    final ArrayList<CdnRecordStats> mCdns;

    public OrchestratorStats(ArrayList<CdnRecordStats> mCdns) {
        this.mCdns = mCdns;
    }

    public ArrayList<CdnRecordStats> getCdns() {
        return mCdns;
    }

    @Override
    public String toString() {
        return "OrchestratorStats{" +
                "mCdns=" + mCdns +
        "}";
    }
}
