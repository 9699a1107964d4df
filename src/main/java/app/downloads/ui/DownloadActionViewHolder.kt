/*
 * Holds the inflated primary button binding for one action row.
 */
package app.downloads.ui

import androidx.recyclerview.widget.RecyclerView
import app.binding.PrimaryButtonBinding

class DownloadActionViewHolder(
    val binding: PrimaryButtonBinding,
) : RecyclerView.ViewHolder(binding.root)
