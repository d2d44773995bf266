/*
 * Extends the base media adapter with two setups chosen by constructor. Mode 0 takes a W_2 media
 * listener and builds select, media and header holders, while mode 1 takes a g_2 holder listener
 * and builds pick holders. getItemViewType marks HeaderItem rows as 9 and LoadingItem rows as 19,
 * and onCreateViewHolder turns those and other known types into holders. Types it does not know go
 * back to the base adapter. Loading rows get an AdapterClickListener on their view, built with
 * argument 1 in mode 0 and 2 in mode 1.
 */
package app.gallery.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.transformer.W_2
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.utils.g_2
import app.ui.deferred.MediaAdapter as BaseMediaAdapter
import com.fenvaro.photos.gallery.simple.ui.media.MediaDiffListener
import holder.HeaderViewHolder
import holder.MediaViewHolder
import holder.PickItemViewHolder
import holder.PickMediaViewHolder
import listener.HolderListener
import app.listeners.MediaHolderListener
import gallery.HeaderItem
import gallery.LoadingItem
import select.AdapterClickListener
import select.SelectMediaViewHolder

class MediaAdapter : BaseMediaAdapter {

    /**
     * Either 0 or 1, fixed by the constructor that ran; every override branches on it.
     */
    @JvmField
    val mode: Int

    /**
     * The same object handed to the base constructor, kept so the mode 0 branch can cast it back
     * to W_2.
     */
    @JvmField
    val mediaHolderListener: MediaHolderListener

    // The base adapter's holderListener is the media listener, so this one has its own name.
    @JvmField
    val itemHolderListener: HolderListener

    // Lambda handed in by the owning fragment
    @JvmField
    val callback: Function<*>

    /**
     * Mode 1 setup; onCreateViewHolder later casts itemHolderListener to g_2, which holds because
     * this constructor only accepts a g_2.
     */
    constructor(
        inflater: LayoutInflater,
        differListener: MediaDiffListener,
        mediaHolderListener: MediaHolderListener,
        holderListener: g_2,
        callback: Function<*>
    ) : super(inflater, differListener, mediaHolderListener) {
        this.mode = 1
        this.mediaHolderListener = mediaHolderListener
        this.itemHolderListener = holderListener
        this.callback = callback
    }

    /**
     * Mode 0 setup; onCreateViewHolder casts mediaHolderListener to W_2, which holds because this
     * constructor only accepts a W_2.
     */
    constructor(
        inflater: LayoutInflater,
        differListener: MediaDiffListener,
        mediaHolderListener: W_2,
        holderListener: HolderListener,
        callback: Function<*>
    ) : super(inflater, differListener, mediaHolderListener) {
        this.mode = 0
        this.mediaHolderListener = mediaHolderListener
        this.itemHolderListener = holderListener
        this.callback = callback
    }

    /**
     * Both branches use the same mapping, so a HeaderItem row always reports 9 and a LoadingItem
     * row always reports 19 whatever the mode; type 10 is never returned by this override.
     */
    override fun getItemViewType(pos: Int): Int {
        when (mode) {
            0 -> {
                val item = getItem(pos)
                return if (item is HeaderItem) 9 else if (item is LoadingItem) 19 else super.getItemViewType(pos)
            }
            else -> {
                val item = getItem(pos)
                return if (item is HeaderItem) 9 else if (item is LoadingItem) 19 else super.getItemViewType(pos)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                getItem(position)
                super.onBindViewHolder(holder, position)
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (mode) {
            0 -> {
                val listener = mediaHolderListener as W_2
                val holderListener = this.itemHolderListener
                when (viewType) {
                    // Types 5 and 6 are not produced by this override, so in both modes they come
                    // from the base getItemViewType.
                    6 -> SelectMediaViewHolder(inflater.inflate(2131558701, parent, false), listener, holderListener)
                    5 -> MediaViewHolder(inflater.inflate(2131558702, parent, false), listener, holderListener)
                    10 -> HeaderViewHolder(inflater.inflate(2131558703, parent, false), listener, holderListener)
                    // Type 9 headers use a different layout and get only the holder listener,
                    // unlike type 10 headers, which also get the media listener.
                    9 -> HeaderViewHolder(inflater.inflate(2131558700, parent, false), holderListener)
                    19 -> {
                        val view = inflater.inflate(2131558689, parent, false)
                        LoadingViewHolder(view).also {
                            // The click listener is set on the inflated view, not on the holder,
                            // and carries 1 so it can tell this adapter's mode.
                            view.setOnClickListener(AdapterClickListener(this@MediaAdapter, 1))
                        }
                    }
                    else -> super.onCreateViewHolder(parent, viewType)
                }
            }
            else -> {
                val listener = mediaHolderListener
                val holderListener = this.itemHolderListener as g_2
                when (viewType) {
                    // In mode 1, type 5 has its own layout, while type 6 reuses the layout that
                    // mode 0 uses for its select holder.
                    5 -> PickItemViewHolder(inflater.inflate(2131558704, parent, false), listener, holderListener)
                    6 -> PickMediaViewHolder(inflater.inflate(2131558701, parent, false), listener, holderListener)
                    9 -> HeaderViewHolder(
                        inflater.inflate(2131558700, parent, false),
                        holderListener
                    )
                    19 -> {
                        val view = inflater.inflate(2131558689, parent, false)
                        LoadingViewHolder(view).also {
                            view.setOnClickListener(AdapterClickListener(this@MediaAdapter, 2))
                        }
                    }
                    else -> super.onCreateViewHolder(parent, viewType)
                }
            }
        }

}
