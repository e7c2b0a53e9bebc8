/*
 * Builds a Compose debug screen that lists the preference XML files in the shared_prefs folder
 * next to filesDir, lets the user pick one, and shows an editor for each stored key. PrefsScreen
 * keeps the selected file, the opened SharedPreferences and a snapshot map of its entries.
 * PrefItem writes or removes a key through the preferences editor and then calls onUpdate. That
 * callback changes lastUpdate, which rebuilds the remembered preferences and snapshot.
 * PrefsFileItem only passes the tapped file up through onSelect.
 */
package com.quavenor.debugmenu.debugmenu.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.io.File

@Composable
fun PrefItem(
    name: String?,
    value: Any?,
    preferences: SharedPreferences,
    onUpdate: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Text(
            text = name ?: "",
            fontSize = 16.sp,
            color = Color.LightGray,
        )

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The draft is keyed on name and value, so a refreshed snapshot with a new stored
            // value discards any stale draft text.
            val editValue = remember(name, value) { mutableStateOf(value) }

            // Booleans save as soon as the switch toggles. Int, Long, Float and String are edited
            // as text and saved with OK. Any other type, such as a string set, is shown read-only,
            // but X can still remove it.
            when (value) {
                is Boolean -> {
                    Switch(
                        checked = value,
                        onCheckedChange = {
                            preferences.edit().putBoolean(name, it).apply()
                            onUpdate()
                        },
                    )
                }

                is Int,
                is Long,
                is Float,
                is String,
                -> {
                    OutlinedTextField(
                        value = editValue.value.toString(),
                        onValueChange = { editValue.value = it },
                    )
                }

                else -> {
                    Text(
                        text = value.toString(),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 16.dp, bottom = 8.dp),
                        fontSize = 14.sp,
                    )
                }
            }

            // OK appears only while the draft differs from the stored value.
            if (editValue.value != value) {
                // Text is parsed by the stored value's type. For an Int key, "abc" fails
                // toIntOrNull, so nothing is put, yet apply and onUpdate still run. The draft
                // stays, because the stored value and its remember key are unchanged.
                IconButton(
                    onClick = {
                        val text = editValue.value.toString()
                        val editor = preferences.edit()
                        when (value) {
                            is Int -> text.toIntOrNull()?.let { editor.putInt(name, it) }
                            is Long -> text.toLongOrNull()?.let { editor.putLong(name, it) }
                            is Float -> text.toFloatOrNull()?.let { editor.putFloat(name, it) }
                            else -> editor.putString(name, text)
                        }
                        editor.apply()

                        onUpdate()
                    },
                ) {
                    Text(text = "OK")
                }
            }

            // Removal ignores the value type and refreshes the list through onUpdate, so the key
            // disappears from the next snapshot.
            IconButton(
                onClick = {
                    preferences
                        .edit()
                        .remove(name)
                        .apply()

                    onUpdate()
                },
            ) {
                Text(text = "X")
            }
        }
    }
}

@Composable
fun PrefsFileItem(
    file: File,
    selectedFile: File?,
    onSelect: (File) -> Unit,
) {
    // File equality compares paths, so only the entry matching the current selection is
    // highlighted.
    val backgroundColor = if (file == selectedFile) {
        Color.DarkGray
    } else {
        Color.Transparent
    }

    Box(
        modifier = Modifier
            .background(backgroundColor)
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .height(48.dp)
            .fillMaxWidth()
            .clickable {
                onSelect(file)
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = file.name,
            fontSize = 14.sp,
        )
    }
}

@Composable
fun PrefsScreen() = Column {
    val context = LocalContext.current
    val prefsFiles = remember {
        // The folder is resolved beside filesDir, under the app's data directory.
        File(context.filesDir.parentFile, "shared_prefs")
    }
    // lastUpdate works only as a changing key; its timestamp value is never read.
    val lastUpdate = remember {
        mutableStateOf(System.currentTimeMillis())
    }
    val selectedFile = remember {
        mutableStateOf<File?>(null)
    }
    // Each new lastUpdate reopens the selected file's preferences and takes a fresh getAll copy.
    // The next remember then rebuilds the snapshot from it.
    val currentPrefs = remember(lastUpdate.value) {
        mutableStateOf(openSharedPreferences(context, selectedFile.value))
    }
    val prefsSnapshot = remember(lastUpdate.value) {
        mutableStateOf(currentPrefs.value?.all ?: emptyMap())
    }

    // The effect reruns whenever the selection changes. On first composition the selection is
    // null, so the snapshot is the empty map.
    LaunchedEffect(selectedFile.value) {
        currentPrefs.value = openSharedPreferences(context, selectedFile.value)
        prefsSnapshot.value = currentPrefs.value?.all ?: emptyMap()
    }

    LazyColumn(
        modifier = Modifier.height(200.dp),
    ) {
        // listFiles returns null when the folder does not exist, which shows an empty list. The
        // folder is re-listed on every recomposition.
        items(prefsFiles.listFiles() ?: emptyArray()) { file ->
            PrefsFileItem(file, selectedFile.value) {
                selectedFile.value = file
                currentPrefs.value = openSharedPreferences(context, file)
                prefsSnapshot.value = currentPrefs.value?.all ?: emptyMap()
            }
        }
    }

    LazyColumn {
        // Rows are addressed by index into the snapshot's key set. For example, index 2 walks to
        // the third key in the map's iteration order.
        items(prefsSnapshot.value.size) { index ->
            val key = prefsSnapshot.value.keys.elementAtOrNull(index)
            val value = prefsSnapshot.value[key]
            val preferences = currentPrefs.value

            // A row renders only when both the key and the opened preferences are present.
            if (key != null && preferences != null) {
                PrefItem(
                    name = key,
                    value = value,
                    preferences = preferences,
                ) {
                    // Changing lastUpdate triggers the keyed remembers above, so the edited value
                    // shows without reselecting the file.
                    lastUpdate.value = System.currentTimeMillis()
                }
            }
        }
    }
}

// The preferences name is the file name without its ".xml" extension.
fun openSharedPreferences(context: Context, file: File?): SharedPreferences? = file?.let {
    // For example, "settings.xml" opens "settings". A name without the suffix passes unchanged,
    // and a null file yields null preferences.
    context.getSharedPreferences(
        it.name.removeSuffix(".xml"),
        Context.MODE_PRIVATE,
    )
}
