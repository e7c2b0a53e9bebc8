package unnamed

import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of `fragment_video_education_videos` (the video list screen). */
class VideosBinding(
    override val root: LinearLayout,
    val btnBack: ImageView,
    val btnCloseSearch: TextView,
    val btnSearch: ImageView,
    val headerLayout: FrameLayout,
    val searchInput: EditText,
    val searchLayout: LinearLayout,
    val tagsList: RecyclerView,
    val title: TextView,
    val titleLayout: FrameLayout,
    val videosList: RecyclerView
) : ViewBinding
