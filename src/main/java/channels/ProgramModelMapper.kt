package channels

import channel.ChannelItemId
import rc.c_2

object ProgramModelMapper {
    /**
     * Only id, channelId and businessId are read from the entity; nothing else is kept.
     */
    fun toProgramModel(channelItemEntity: c_2): ChannelItemId {
        return buildProgramModel(channelItemEntity)
    }

    private fun buildProgramModel(channelItemEntity: c_2): ChannelItemId {
        return ChannelItemId(
            id = channelItemEntity.c(),
            channelId = channelItemEntity.i(),
            businessId = channelItemEntity.a()
        )
    }
}
