/*
 * Predicate that is true when any labeled item's name is in the given set.
 */
package app.capture;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SetMembershipPredicate implements ValueListener<List<Labeled>> {
    public final Set values;

    public SetMembershipPredicate(HashSet hashSet) {
        this.values = hashSet;
    }

    @Override
    public final boolean apply(List<Labeled> t) {
        int i = 0;
        boolean found = false;
        // Stops at the first match, and an empty list gives false.
        while (!found && i < t.size()) {
            found = this.values.contains(t.get(i).name);
            i++;
        }
        return found;
    }
}
