/*
 * Turns a provider preview-program row into a ChannelItemId with its row id, owning channel id,
 * and the internal provider id (as businessId) that ChannelDataMapper.toItemValues stored.
 */
package channels

import channel.ChannelItemId
import androidx.tvprovider.media.tv.PreviewProgram

object ProgramModelMapper {
    fun toProgramModel(channelItemEntity: PreviewProgram): ChannelItemId {
        return buildProgramModel(channelItemEntity)
    }

    private fun buildProgramModel(channelItemEntity: PreviewProgram): ChannelItemId {
        return ChannelItemId(
            id = channelItemEntity.id,
            channelId = channelItemEntity.channelId,
            businessId = channelItemEntity.internalProviderId
        )
    }
}
