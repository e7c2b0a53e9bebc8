package attachment

import java.io.File

/** An image from the device offered as a chat attachment; [isSelected] while it is picked for sending. */
class ChatImage(val file: File, var isSelected: Boolean = false)
