/*
 * Builds a RecyclerView list of training categories that open to show their sessions, all taken
 * from one ManagerContactInfo. The constructor groups sessions under each category id but fills
 * items with category rows only, so session rows appear only once something adds them to items.
 * ItemWrapper tags every row as type 1 (category) or type 2 (session), and that tag drives item
 * ids, view types, holder creation and binding. A category row shows as open or closed by checking
 * whether all of its session wrappers are currently in items. Clicks are handed to
 * CategoryClickListener and SessionClickListener.
 */
package com.quavenor.vip

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import com.quavenor.core.microservices.chat.response.vip.TrainingSession
import com.quavenor.core.microservices.chat.response.vip.TrainingSessionCategory
import com.squareup.picasso.Picasso
import vipeducation.CategoryClickListener
import vipeducation.SessionClickListener
import databinding.VipEducationItemViewBinding
import databinding.VipEducationSessionItemBinding

class VipEducationAdapter(
    private val sourceFragment: Fragment,
    private val vipManager: ManagerContactInfo
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Keeps a reference to the adapter so binding can read its items list to decide whether this
     * category is open.
     */
    class CategoryViewHolder(
        val binding: VipEducationItemViewBinding,
        val adapter: VipEducationAdapter
    ): RecyclerView.ViewHolder(binding.root)

    /**
     * Carries the fragment so that the holder passed to SessionClickListener brings it along.
     */
    class SessionViewHolder(
        val sourceFragment: Fragment,
        val binding: VipEducationSessionItemBinding
    ): RecyclerView.ViewHolder(binding.root)

    /**
     * One list row: category is set when viewType is 1, session and sessionBg are set when it is
     * 2. Being a data class, wrappers compare by value, which the containsAll check in binding
     * relies on.
     */
    data class ItemWrapper(
        val viewType: Int,
        val sessionBg: Int,
        val category: TrainingSessionCategory?,
        val session: TrainingSession?
    ) {
        companion object {
            fun fromCategory(category: TrainingSessionCategory) = ItemWrapper(
                viewType = 1,
                category = category,
                sessionBg = 0,
                session = null
            )

            fun fromSession(session: TrainingSession, @DrawableRes bgResource: Int) = ItemWrapper(
                viewType = 2,
                category = null,
                sessionBg = bgResource,
                session = session
            )
        }
    }

    /**
     * Maps each category id to its prepared session rows in category order. These same lists are
     * what binding compares against items.
     */
    private val sessionsByCategory = LinkedHashMap<Long, List<ItemWrapper>>()
    /**
     * Internal so holders and listeners can reach it; it holds only category rows until sessions
     * are added.
     */
    internal val items = arrayListOf<ItemWrapper>()

    init {
        // Stable ids require getItemId to return a distinct id for every row.
        setHasStableIds(true)
        vipManager.trainingCategories.forEach { category ->
            items.add(ItemWrapper.fromCategory(category))
            // Filters the full session list once per category; a session whose categoryId matches
            // no category never gets a row.
            val sessions = vipManager.trainingSessions.filter { it.categoryId == category.id }
            val sessionItems = sessions.mapIndexed { index, trainingSession ->
                ItemWrapper.fromSession(
                    trainingSession,
                    if (index == sessions.size - 1) {
                        R.drawable.vip_education_item_bottom
                    } else {
                        R.drawable.vip_education_item_middle
                    })
            }
            sessionsByCategory[category.id] = sessionItems
        }
    }

    override fun getItemCount(): Int = items.size
    override fun getItemId(position: Int): Long {
        val item = items[position]
        // Uses the category id as is and the negated session id, so category 5 gets id 5 and
        // session 5 gets id -5.
        return if (item.viewType == 1) {
            item.category!!.id
        } else {
            // Negative ids keep session items apart from category items
            -item.session!!.id
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Builds the binding by hand, checking each child view in turn; missingId always names the
        // lookup in progress so the exception reports the view that was absent.
        if (viewType == 1) {
            val view = inflater.inflate(R.layout.vip_education_item_view, parent, false)
            var missingId = R.id.category_icon
            val categoryIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.category_icon)
            if (categoryIcon != null) {
                missingId = R.id.down_icon
                val downIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.down_icon)
                if (downIcon != null) {
                    missingId = R.id.subtitle
                    val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle)
                    if (subtitle != null) {
                        missingId = R.id.title
                        val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                        if (title != null) {
                            val binding = VipEducationItemViewBinding(
                                categoryIcon, downIcon, subtitle, title, view as ConstraintLayout)
                            return CategoryViewHolder(binding, this)
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        // Any view type other than 1 gets the session layout.
        val view = inflater.inflate(R.layout.vip_education_session_item, parent, false)
        var missingId = R.id.category_icon
        // category_icon must exist in the session layout even though the binding does not keep it.
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.category_icon) != null) {
            missingId = R.id.subtitle
            val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle)
            if (subtitle != null) {
                missingId = R.id.title
                val title = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                if (title != null) {
                    val binding = VipEducationSessionItemBinding(view as ConstraintLayout, subtitle, title)
                    return SessionViewHolder(sourceFragment, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val viewType = item.viewType
        val category = item.category
        val session = item.session

        if (viewType == 1) {
            val categoryViewHolder = holder as CategoryViewHolder
            val categoryItem = category!!
            // Relies on init having stored a list for every category id.
            val sessions = sessionsByCategory[categoryItem.id]!!
            with (categoryViewHolder.binding) {
                title.text = categoryItem.title
                // The session count both selects the plural form and fills its placeholder.
                subtitle.text = categoryViewHolder.itemView.resources.getQuantityString(R.plurals.sessions, sessions.size, sessions.size)
                // Open means every session wrapper is present in items; a category with no
                // sessions counts as open because containsAll of an empty list is true.
                val isOpen = categoryViewHolder.adapter.items.containsAll(sessions)
                downIcon.rotation = if (isOpen) 180f else 0f
                // An open category uses the top background so it joins the middle and bottom
                // session backgrounds below it.
                root.setBackgroundResource(if (isOpen) R.drawable.vip_education_item_bg_top else R.drawable.vip_education_item_bg)

                // The listener receives the category, the holder (and through it the adapter) and
                // the session list.
                downIcon.setOnClickListener(CategoryClickListener(categoryItem, categoryViewHolder, sessions))

                // Picasso loads the icon asynchronously with no completion callback.
                Picasso.get()
                    .load(categoryItem.icon)
                    .into(categoryIcon, null)
            }
        } else {
            val sessionViewHolder = holder as SessionViewHolder
            val sessionItem = session!!
            with (sessionViewHolder.binding) {
                title.text = sessionItem.title
                // Splits the duration by 60; 125 gives 2 and 5, while 59 gives 0 and 59 and shows
                // only the seconds text.
                val minutes = sessionItem.duration / 60L
                val seconds = sessionItem.duration % 60L
                // Plural strings are resolved through the context from CoreServices rather than
                // through the view.
                val secondsText = CoreServices.getContext().resources
                    .getQuantityString(R.plurals.seconds,  seconds.toInt(), seconds.toInt())
                // The minutes text and the seconds text are joined directly with no separator, and
                // 120 still appends the text for zero seconds.
                val minutesText = if (minutes != 0L) {
                    "${CoreServices.getContext().resources
                        .getQuantityString(R.plurals.minutes,  minutes.toInt(), minutes.toInt())}$secondsText"
                } else {
                    secondsText
                }
                subtitle.text = minutesText
                // The background was fixed in init from the session's place within its category.
                root.setBackgroundResource(item.sessionBg)
                root.setOnClickListener(SessionClickListener(sessionItem, sessionViewHolder))
            }
        }
    }
}
