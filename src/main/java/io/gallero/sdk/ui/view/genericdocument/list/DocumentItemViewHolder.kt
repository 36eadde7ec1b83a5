/*
 * Common base for the two row holders the adapter creates.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

sealed class DocumentItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
