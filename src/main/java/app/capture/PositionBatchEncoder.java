/*
 * Turns the collected timestamps and x and y positions into one EventMessage. The three lists are
 * filled from outside this class. buildMessage copies each list, in order, into a new ItemBinding
 * builder. It builds that item, then wraps it as the ItemBinding field of a new EventMessage.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import com.solraren.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

public final class PositionBatchEncoder extends SrEvent {
    public final ArrayList unixTimestamps = new ArrayList<>();
    public final ArrayList xPositions = new ArrayList<>();
    public final ArrayList yPositions = new ArrayList<>();

    @Override
    public final EventMessage buildMessage() {
        EventMessage.Builder eventBuilder = EventMessage.newBuilder();
        Intrinsics.checkNotNullExpressionValue(eventBuilder, "newBuilder()");
        Intrinsics.checkNotNullParameter(eventBuilder, "builder");
        ItemBinding.Builder builder = ItemBinding.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder, "builder");
        List timestampsList = builder.getUnixTimestampsMsList();
        Intrinsics.checkNotNullExpressionValue(timestampsList, "_builder.getUnixTimestampsMsList()");
        ListWrapper timestampsWrapper = new ListWrapper<>(timestampsList);
        ArrayList arrayList = this.unixTimestamps;
        Intrinsics.checkNotNullParameter(timestampsWrapper, "<this>");
        Intrinsics.checkNotNullParameter(arrayList, "values");
        // Appends every current element in list order; the field lists are read, not cleared, so a
        // later call re-sends the same values plus any added since.
        builder.addAllUnixTimestampsMs(arrayList);
        List xList = builder.getXPositionsList();
        Intrinsics.checkNotNullExpressionValue(xList, "_builder.getXPositionsList()");
        ListWrapper xWrapper = new ListWrapper<>(xList);
        ArrayList arrayList2 = this.xPositions;
        Intrinsics.checkNotNullParameter(xWrapper, "<this>");
        Intrinsics.checkNotNullParameter(arrayList2, "values");
        builder.addAllXPositions(arrayList2);
        List yList = builder.getYPositionsList();
        Intrinsics.checkNotNullExpressionValue(yList, "_builder.getYPositionsList()");
        ListWrapper yWrapper = new ListWrapper<>(yList);
        ArrayList arrayList3 = this.yPositions;
        Intrinsics.checkNotNullParameter(yWrapper, "<this>");
        Intrinsics.checkNotNullParameter(arrayList3, "values");
        builder.addAllYPositions(arrayList3);
        // build returns the base message type, hence the cast to ItemBinding below.
        GeneratedMessageLite itemResult = builder.build();
        Intrinsics.checkNotNullExpressionValue(itemResult, "_builder.build()");
        ItemBinding item = (ItemBinding) itemResult;
        Intrinsics.checkNotNullParameter(item, "value");

        // The event carries only the item binding; no other EventMessage fields are set here.
        eventBuilder.setItemBinding(item);
        GeneratedMessageLite eventResult = eventBuilder.build();
        Intrinsics.checkNotNullExpressionValue(eventResult, "_builder.build()");
        return (EventMessage) eventResult;
    }
}
