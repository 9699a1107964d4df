package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

import java.util.ArrayList;
import java.util.List;

/**
 * buildMessage copies the three lists into one ItemBinding but never clears them, so a second call
 * sends the same samples again.
 */
public final class PositionBatchEncoder extends SrEvent {
    public final ArrayList unixTimestamps = new ArrayList<>();
    public final ArrayList xPositions = new ArrayList<>();
    public final ArrayList yPositions = new ArrayList<>();

    @Override
    public final EventMessage buildMessage() {
        EventMessage.Builder eventBuilder = EventMessage.newBuilder();
        cx.r_2.h(eventBuilder, "newBuilder()");
        cx.r_2.i(eventBuilder, "builder");
        ItemBinding.Builder builder = ItemBinding.newBuilder();
        cx.r_2.h(builder, "newBuilder()");
        cx.r_2.i(builder, "builder");
        List timestampsList = builder.getUnixTimestampsMsList();
        cx.r_2.h(timestampsList, "_builder.getUnixTimestampsMsList()");
        ListWrapper timestampsWrapper = new ListWrapper<>(timestampsList);
        ArrayList arrayList = this.unixTimestamps;
        cx.r_2.i(timestampsWrapper, "<this>");
        cx.r_2.i(arrayList, "values");
        // The lists are added as timestamps, then x, then y. Nothing checks that the three lists
        // have the same length.
        builder.addAllUnixTimestampsMs(arrayList);
        List xList = builder.getXPositionsList();
        cx.r_2.h(xList, "_builder.getXPositionsList()");
        ListWrapper xWrapper = new ListWrapper<>(xList);
        ArrayList arrayList2 = this.xPositions;
        cx.r_2.i(xWrapper, "<this>");
        cx.r_2.i(arrayList2, "values");
        builder.addAllXPositions(arrayList2);
        List yList = builder.getYPositionsList();
        cx.r_2.h(yList, "_builder.getYPositionsList()");
        ListWrapper yWrapper = new ListWrapper<>(yList);
        ArrayList arrayList3 = this.yPositions;
        cx.r_2.i(yWrapper, "<this>");
        cx.r_2.i(arrayList3, "values");
        builder.addAllYPositions(arrayList3);
        GeneratedMessageLite itemResult = builder.build();
        cx.r_2.h(itemResult, "_builder.build()");
        ItemBinding item = (ItemBinding) itemResult;
        cx.r_2.i(item, "value");

        // The item binding is the only field this code sets on the event.
        eventBuilder.setItemBinding(item);
        GeneratedMessageLite eventResult = eventBuilder.build();
        cx.r_2.h(eventResult, "_builder.build()");
        return (EventMessage) eventResult;
    }
}
