/*
 * Runs one of several single-argument tasks chosen by id, using the captured value as context. The
 * tasks cover slicing text, reading a JSON entry, updating status, formatting a CSV line, filling
 * layouts and comparing gift rules. Each branch casts capture and value to the types it expects,
 * so an id paired with the wrong capture throws ClassCastException. Unknown ids render the value
 * as a string, or as a fixed label when it is the capture itself.
 */
package app.text

import android.app.NotificationManager
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.GiftRule
import app.ui.SubItem
import app.ui.SessionStats
import com.callevik.app.LiveService
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Single-argument callback whose behaviour is selected by [id]; [capture] holds the value it works with.
 */
internal class CaptureFunction(val id: Int, val capture: Any?) : (Any?) -> Any? {

    override operator fun invoke(value: Any?): Any? {
        return when (id) {
            // Substring of the captured text covered by the given range.
            0 -> (capture as CharSequence).substring(value as IntRange)
            // getJSONObject throws for an out-of-range index, while optString falls back to its
            // default when "text" is absent.
            1 -> {
                val index = (value as Number).toInt()
                (capture as JSONArray).getJSONObject(index).optString("text")
            }
            2 -> {
                val text = value as String
                val service = capture as LiveService
                val app = service.app()
                app.status = text
                app.refreshUi()
                // Reposting under notification id 1 replaces the shown notification instead of
                // adding another.
                val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.notify(1, service.buildNotification(text))
                Unit
            }
            // One CSV line describing a finished session.
            3 -> {
                val stats = value as SessionStats
                val format = capture as SimpleDateFormat
                val start = format.format(Date(stats.startTime))
                // A non-positive end time leaves the end column blank.
                val end = if (stats.endTime > 0L) format.format(Date(stats.endTime)) else ""
                // Integer division truncates, so 150000 gives 2.
                val minutes = stats.duration() / 60000
                // Views are the higher of the view counter and the distinct users seen.
                val views = maxOf(stats.viewCount, stats.uniqueUsers.toLong())
                "${stats.label},$start,$end,$minutes,${stats.peakViewers},$views,${stats.totalCoins},${stats.totalLikes}," +
                        "${stats.messageCount},${stats.followerCount},${stats.shareCount}"
            }
            4 -> {
                val layout = value as LinearLayout
                (capture as SubItem).build(layout)
                Unit
            }
            5 -> {
                (value as LinearLayout).addView(capture as TextView)
                Unit
            }
            6 -> {
                // Names match case-insensitively, so "Rose" equals "rose".
                val rule = value as GiftRule
                rule.name.equals((capture as GiftRule).name, ignoreCase = true)
            }
            else -> if (value === capture) "(this Collection)" else value.toString()
        }
    }
}
