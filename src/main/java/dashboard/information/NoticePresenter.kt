/*
 * start returns a Flow of Notice values for the caller to collect; dismiss takes no arguments.
 */
package dashboard.information

import kotlinx.coroutines.flow.Flow

interface NoticePresenter {
	fun start(): Flow<Notice>
	fun dismiss()
}
