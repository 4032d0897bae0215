/*
 * Builds the app's single-activity interface entirely in code: a content frame above a bottom tab
 * bar, with every page made by small view-factory helpers and swapped in by refreshContent. Each
 * tab builder, or the top entry of a subpage stack, produces a fresh ScrollView whenever the
 * content is refreshed. Header status updates gathered while a page is built are chained into
 * pendingOnResume; they run again on onStart and whenever the application's pending listeners
 * fire. It also handles picking, copying, playing and clearing custom gift sounds, importing
 * voices, contact actions and the assistant analysis of saved lives.
 */
package com.callevik.app

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import app.ui.AudioOptionsListener
import app.ui.SubItem
import app.ui.TabItem
import app.ui.SessionStats
import app.ui.GiftSettings
import app.ui.GiftTask
import app.ui.IgnoreDialogListener
import app.ui.MainActionTask
import app.ui.MainClickHandler
import app.ui.SearchFieldBuilder
import app.ui.SessionRow
import app.ui.SessionRowBuilder
import app.ui.SettingsPage
import app.ui.SettingsSectionBuilder
import app.ui.StatusUpdater
import app.ui.TabFactory

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * Keeps all navigation state in memory: currentTab, navStack and the chained page updates. A
 * recreated Activity starts again on the home tab.
 */
class MainActivity : Activity() {

    /**
     * Every access casts the current application object, so the manifest's application class must
     * be App.
     */
    val app: App get() = application as App
    /**
     * Reads app.prefs on every access, so it always reflects the application's current object.
     */
    val repository: GiftSettings get() = app.prefs

    /**
     * Assigned in onCreate before the first selectTab, and refreshContent relies on it. Calling
     * refreshContent earlier would throw.
     */
    private lateinit var content: FrameLayout
    /**
     * Used to move lifecycleListener's work onto the main thread whichever thread fires it.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Filled once in onCreate; its order is the order of the bottom bar cells.
     */
    private val tabs = arrayListOf<TabItem>()
    /**
     * Keyed by tab name and kept in insertion order, so selectTab recolors the icon and label of
     * each bar cell.
     */
    private val tabViews = LinkedHashMap<String, Pair<ImageView, TextView>>()
    // Actualizaciones de la página visible; se repiten cada vez que la Activity vuelve a empezar.
    @JvmField var pendingOnResume: (() -> Unit)? = null
    // Avisos de la sesión: vuelven a aplicar las actualizaciones de la página visible.
    private val lifecycleListener: () -> Unit = {
        mainHandler.post { pendingOnResume?.invoke() }
    }

    /**
     * Must equal the name of one of the TabItems, because refreshContent looks it up with first,
     * which throws when nothing matches.
     */
    private var currentTab = "Inicio"
    // Pila de subpáginas abiertas sobre la pestaña actual.
    @JvmField val navStack = arrayListOf<SubItem>()
    // Clave de regalo cuyo sonido se está eligiendo ("" = el sonido general).
    @JvmField var pendingSoundKey: String? = null
    @JvmField var selectedSession: SessionStats? = null
    @JvmField var editingUser = false
    @JvmField var userQuery = ""
    @JvmField var visibleGiftCount = 60
    @JvmField var giftQuery = ""

    // Muestra una pestaña del panel inferior.
    fun selectTab(name: String) {
        // The name is stored before rebuilding, because refreshContent picks the page from
        // currentTab. navStack is left as it is, so an open subpage still covers the new tab.
        currentTab = name
        refreshContent(false)
        for ((tabName, views) in tabViews) {
            val active = tabName == name
            // Exactly one cell gets the accent color; all the others are set back to muted, so
            // there is no need to track the previously active tab.
            val color = if (active) colorAccent else colorTextMuted
            views.first.imageTintList = ColorStateList.valueOf(color)
            views.second.setTextColor(color)
        }
    }

    // ===================== Construcción ==========================

    fun createTextView(text: String, size: Float, bold: Boolean = false, color: Int = colorText): TextView = TextView(this).apply {
        this.text = text
        textSize = size
        setTextColor(color)
        if (bold) typeface = Typeface.DEFAULT_BOLD
    }

    fun buildTitle(text: String): TextView = createTextView(text, 22f, true)

    /**
     * Builds a tappable settings-style row: the label takes all spare width (weight 1), followed
     * by the current value and a chevron. The whole row forwards taps to onClick.
     */
    private fun addTextRow(container: LinearLayout, label: String, value: String, onClick: () -> Unit) {
        container.addView(buildRowLayout {
            addView(createTextView(label, 14f, false, colorText).apply {
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
            addView(createTextView(value, 13f, false, colorText))
            addView(createTextView(" ›", 16f, true, colorTextMuted).apply { setPadding(dp(6), 0, 0, 0) })
            setOnClickListener { onClick() }
        })
    }

    /**
     * Opens a subpage by pushing it onto navStack; refreshContent then renders it with a back
     * arrow, and onBackPressed pops it.
     */
    fun openSubpage(title: String, builder: (LinearLayout) -> Unit) {
        navStack.add(SubItem(title, builder))
        refreshContent(false)
    }

    /**
     * Wraps the caller's content in a padded vertical page with a header row, returned inside a
     * ScrollView. The back arrow routes to onBackPressed, so it follows the same pop order as the
     * system back key.
     */
    private fun buildScrollPage(
        titleText: String,
        withStatus: Boolean = false,
        withBack: Boolean = false,
        contentBuilder: (LinearLayout) -> Unit,
    ): ScrollView {
        val rootLayout = buildVerticalLayout {
            setPadding(dp(10), dp(10), dp(10), dp(10))
        }
        val headerRow = buildRowLayout {
            if (withBack) {
                addView(createTextView("‹", 22f, true, colorAccent).apply {
                    setPadding(dp(4), 0, dp(8), 0)
                    setOnClickListener { onBackPressed() }
                })
            }
            // Subpages with a back arrow use an 18sp title; top-level tab pages use 22sp. Weight 1
            // pushes the status badge to the right edge.
            addView(createTextView(titleText, if (withBack) 18f else 22f, true, colorText).apply {
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
        }
        // The badge shows "En vivo" while the app is connected to the live (App.streaming) and
        // "Desconectado" otherwise; StatusUpdater variant 0 restyles it.
        if (withStatus) {
            val statusView = buildStatusText("", false)
            headerRow.addView(statusView)
            val update: () -> Unit = StatusUpdater(statusView, this, 0) as () -> Unit
            update()
            // The closure is parked on the header's tag because the local update goes out of scope
            // with this block, and it is read back after the content is built.
            headerRow.tag = update
        }
        rootLayout.addView(headerRow)
        // The content is built before the update is chained. Any updates the content builder
        // registers therefore run before this header's own update.
        contentBuilder(rootLayout)
        if (withStatus) {
            @Suppress("UNCHECKED_CAST")
            val update = headerRow.tag as () -> Unit
            val previous = pendingOnResume
            // Chains on top of what was already registered instead of replacing it, so several
            // status pages or widgets on one screen all refresh. refreshContent resets the chain
            // before each rebuild.
            pendingOnResume = {
                previous?.invoke()
                update()
            }
        }
        return ScrollView(this).apply {
            addView(rootLayout)
        }
    }

    /**
     * Stacks a small muted caption above a value view that the caller supplies and can later
     * update.
     */
    private fun buildRow(label: String, valueView: TextView): LinearLayout = buildVerticalLayout {
        addView(createTextView(label, 11f, true, colorTextMuted))
        addView(valueView)
    }

    // Lo que se envía a la IA: el live en curso (si sigue) delante de los guardados; "Ver qué se envía" muestra lo mismo.
    fun livesToAnalyze(): ArrayList<SessionStats> {
        val session = app.currentSession
        val saved = app.history.load()
        return ArrayList(if (session.label.isNotEmpty() && session.endTime <= 0L) listOf(session) + saved else saved)
    }

    // Analiza con la IA los lives guardados (y el actual si sigue en curso).
    private fun analyzeLives() {
        val assistant = app.ai
        if (assistant.currentApiKey().isBlank()) {
            showToast("Primero pon tu clave de IA")
            // Clearing the stack first makes the key subpage the only entry above Ajustes, so one
            // back press returns to that tab.
            navStack.clear()
            currentTab = "Ajustes"
            selectTab("Ajustes")
            openSubpage("Asistente IA", SettingsPage(this, 0) as (LinearLayout) -> Unit)
        } else {
            val session = app.currentSession
            val saved = app.history.load()
            // A session that is still running is placed ahead of the saved history. For example,
            // an active session plus 3 saved ones gives 4 lives, with the active one first.
            val lives = livesToAnalyze()
            if (lives.isEmpty()) {
                showToast("Aún no hay lives guardados para analizar")
            } else {
                // A non-cancelable dialog blocks the screen while the request runs on a background
                // thread.
                val dialog = AlertDialog.Builder(this)
                    .setMessage("Analizando ${lives.size} lives con ${assistant.currentProvider().name}…")
                    .setCancelable(false)
                    .show()
                thread {
                    // runCatching turns any exception from analyze into a failure, so the worker
                    // thread never crashes. The outcome is then handled on the UI thread, where
                    // the dialog and toasts must be touched.
                    val result = runCatching { assistant.requestAdvice(ArrayList(lives)) }
                    runOnUiThread {
                        dialog.dismiss()
                        result.onSuccess { report ->
                            AlertDialog.Builder(this)
                                .setMessage(report)
                                .setPositiveButton("Copiar") { _, _ -> copyToClipboard(report) }
                                .setNegativeButton("Cerrar", null)
                                .show()
                        }.onFailure { showToast("No se pudo analizar: ${it.message}") }
                    }
                }
            }
        }
    }

    /**
     * Small rounded tag with margins on its right and top. This lets a horizontal run of chips
     * wrap with even spacing.
     */
    private fun buildChip(labelText: String, onClick: () -> Unit): TextView = TextView(this).apply {
        text = labelText
        textSize = 12f
        setTextColor(colorText)
        background = buildRoundedBackground(colorSurfaceAlt, 8)
        setPadding(dp(10), dp(6), dp(10), dp(6))
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            rightMargin = dp(6)
            topMargin = dp(6)
        }
        setOnClickListener { onClick() }
    }

    /**
     * The visual state is set once when the chip is built. Tapping does not flip it, so the caller
     * must rebuild the chip to show a new state.
     */
    private fun buildToggleChip(labelText: String, state: Boolean, onClick: () -> Unit): TextView = TextView(this).apply {
        text = labelText
        gravity = Gravity.CENTER
        textSize = 13f
        setPadding(dp(8), dp(12), dp(8), dp(12))
        val activeColor = if (state) colorAccent else colorText
        setTextColor(activeColor)
        background = buildRoundedBackground(if (state) colorAccentBg else colorSurface, 12).apply {
            setStroke(dp(1), if (state) colorAccent else colorBorder)
        }
        setOnClickListener { onClick() }
    }

    // Deja solo los caracteres válidos de un nombre de usuario, sin la arroba inicial.
    private fun cleanUsername(input: String): String =
        input.trim().removePrefix("@").replace(Regex("[^A-Za-z0-9._]"), "")

    private fun confirm(message: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton("Sí") { _, _ -> onConfirm() }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /**
     * The plain-text clip is labeled "CalleVik"; only the text itself reaches the clipboard content.
     */
    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("CalleVik", text))
    }

    /**
     * Integer division drops the seconds. For example, 5,400,000 ms gives 90 min, shown as "1 h 30
     * min"; 3,540,000 ms gives "59 min".
     */
    private fun formatDuration(millis: Long): String {
        val minutes = millis / 60000
        return if (minutes >= 60L) "${minutes / 60} h ${minutes % 60} min" else "$minutes min"
    }

    /**
     * Thresholds are checked from largest to smallest. 1,250,000 gives "1.3M" and 12,345 gives
     * "12.3k", with the decimal mark taken from the default locale. Values below 10,000 are
     * grouped with dots, for example 9,876 becomes "9.876".
     */
    private fun formatCount(value: Long): String = when {
        value >= 1_000_000L -> String.format("%.1fM", value / 1e6)
        value >= 10_000L -> String.format("%.1fk", value / 1000.0)
        else -> String.format("%,d", value).replace(',', '.')
    }

    /**
     * Pill-shaped badge; state only chooses the accent or muted color pair. buildScrollPage
     * creates it empty and recolors it in its update closure.
     */
    fun buildStatusText(labelText: String, state: Boolean): TextView {
        return TextView(this).apply {
            text = labelText
            textSize = 11f
            setPadding(dp(10), dp(4), dp(10), dp(4))
            val activeColor = if (state) colorAccent else colorTextMuted
            setTextColor(activeColor)
            background = buildRoundedBackground(if (state) colorAccentBg else colorSurfaceAlt, 8)
        }
    }

    /**
     * Shows a gift's image from the shared cache, or loads it on the gifts executor and stores it
     * in the cache. Names that match no gift, and images not yet loaded, show a muted gift icon.
     */
    private fun buildAvatar(giftName: String): ImageView = ImageView(this).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        val gifts = app.gifts
        val rule = gifts.findByName(giftName)
        if (rule != null) {
            val keyName = rule.name.lowercase()
            // The lowercase key on the tag lets the background load check that this view still
            // shows the same gift before setting the bitmap.
            tag = keyName
            val cachedImage = gifts.imageCache[keyName]
            if (cachedImage != null) {
                setImageBitmap(cachedImage)
            } else {
                gifts.executor.execute(GiftTask(rule, gifts, keyName, this, 0))
            }
        }
        // The placeholder is applied only when nothing was set synchronously, so a cache hit keeps
        // its bitmap.
        if (drawable == null) {
            setImageResource(R.drawable.ic_gift)
            imageTintList = ColorStateList.valueOf(colorTextMuted)
        }
        // The description is reassigned on every layout pass, always with the same gift name.
        addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> v.contentDescription = giftName }
    }

    /**
     * build runs after the background and padding are applied, so the caller's block can still
     * override them. The card gets an 8dp top margin.
     */
    private fun buildColumn(color: Int = colorSurface, build: LinearLayout.() -> Unit): LinearLayout {
        val layout = buildVerticalLayout {
            background = buildRoundedBackground(color, 14)
            setPadding(dp(16), dp(16), dp(16), dp(16))
            build()
        }
        layout.layoutParams = spacedParams(8)
        return layout
    }

    /**
     * initialValue is the field's starting text. Because buildEditText sets it before the watcher is
     * attached, onChange fires only for edits the user makes, once per change.
     */
    private fun addFieldRow(
        container: LinearLayout,
        title: String,
        hint: String,
        numericOnly: Boolean = false,
        initialValue: String = "",
        onChange: (String) -> Unit,
    ) {
        container.addView(buildVerticalLayout {
            addView(createTextView(title, 11f, true, colorTextMuted))
            addView(buildEditText(hint = hint, initialValue = initialValue).apply {
                // Switches the keyboard to digits. onChange still receives the raw string, and it
                // may be empty.
                if (numericOnly) inputType = InputType.TYPE_CLASS_NUMBER
                val watcher = object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        onChange(s?.toString() ?: "")
                    }
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
                addTextChangedListener(watcher)
            })
        })
    }

    /**
     * Plain single-line text input by default; callers can override inputType afterwards, as
     * addFieldRow does.
     */
    private fun buildEditText(hint: String, initialValue: String): EditText = EditText(this).apply {
        this.hint = hint
        setText(initialValue)
        setTextColor(colorText)
        setHintTextColor(colorTextMuted)
        textSize = 15f
        background = buildRoundedBackground(colorSurface, 12)
        setPadding(dp(14), dp(12), dp(14), dp(12))
        inputType = InputType.TYPE_CLASS_TEXT
    }

    private fun buildButton(labelText: String, onClick: () -> Unit): TextView = TextView(this).apply {
        text = labelText
        gravity = Gravity.CENTER
        textSize = 14f
        setTextColor(colorText)
        background = buildRoundedBackground(colorBackground, 12).apply {
            setStroke(dp(1), colorBorder)
        }
        setPadding(dp(8), dp(12), dp(8), dp(12))
        setOnClickListener { onClick() }
    }

    private fun buildPrimaryButton(labelText: String, onClick: () -> Unit): TextView = TextView(this).apply {
        text = labelText
        gravity = Gravity.CENTER
        textSize = 16f
        typeface = Typeface.DEFAULT_BOLD
        setTextColor(colorBackground)
        setBackground(buildRoundedBackground(colorAccent, 12))
        setPadding(0, dp(16), 0, dp(16))
        setOnClickListener { onClick() }
    }

    /**
     * Gives both views weight 1 and zero width, so they split the row equally whatever their text
     * length.
     */
    private fun buildPairRow(left: TextView, right: TextView): LinearLayout {
        return buildRowLayout {
            left.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            right.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            addView(left)
            addView(right)
        }
    }

    // --- Tarjetas de las pestañas

    // Tarjeta con fondo de superficie y el contenido dado.
    private fun buildCardColumn(content: (LinearLayout) -> Unit): LinearLayout {
        return buildColumn(build = SettingsSectionBuilder(this, content, 4) as LinearLayout.() -> Unit)
    }

    /**
     * Card with a title, a muted description and a full-width action button below them.
     */
    private fun addActionCard(
        container: LinearLayout,
        title: String,
        description: String,
        actionLabel: String,
        onClick: () -> Unit,
    ) {
        addWithSpacing(container, buildColumn {
            addView(createTextView(title, 15f, true))
            addView(createTextView(description, 13f, false, colorTextMuted))
            addView(buildButton(actionLabel, onClick), spacedParams(10))
        })
    }

    /**
     * The listener is attached after the initial check state is set, so onChecked fires only for
     * user changes.
     */
    private fun addLabeledSwitch(container: LinearLayout, label: String, checked: Boolean, onChecked: (Boolean) -> Unit) {
        val switchWidget = Switch(this).apply {
            isChecked = checked
            setOnCheckedChangeListener { _, isChecked -> onChecked(isChecked) }
        }
        container.addView(buildRowLayout {
            addView(createTextView(label, 14f, false, colorText).apply {
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            })
            addView(switchWidget)
        })
    }

    /**
     * The blocked state and the stored profile are read once, when the menu opens. The profile is
     * looked up by the lowercased nickname while holding the store's map lock.
     */
    private fun showContactMenu(nickname: String, onChange: () -> Unit) {
        val blocked = app.isBlocked(nickname)
        val store = app.users
        val (profile, blockActionLabel) = synchronized(store.users) {
            store.users[nickname.lowercase()] to
                if (blocked) "Desbloquear (volver a leerlo)" else "Bloquear (no leer sus mensajes)"
        }
        val welcome = profile?.welcome
        val welcomeActionLabel = if (!welcome.isNullOrEmpty()) "Cambiar bienvenida especial" else "Bienvenida especial"
        val items = listOf(blockActionLabel, welcomeActionLabel, "Quitar de la lista")

        AlertDialog.Builder(this)
            .setTitle(nickname)
            .setItems(items.toTypedArray(), IgnoreDialogListener(this, blocked, nickname, onChange, profile))
            .show()
    }

    /**
     * Turns a stored sound URI into a display name by cutting the "_number" suffix that
     * onActivityResult appends. For example, ".../sonidos/Mi_campana_48213" shows "Mi_campana". A
     * name without an underscore is shown whole.
     */
    private fun soundLabel(uriStr: String): String {
        if (uriStr.isEmpty()) return "Ninguno"
        val uri = Uri.parse(uriStr)
        val segment = uri.lastPathSegment ?: "sonido"
        return segment.substringBeforeLast('_')
    }

    /**
     * An empty keyName means the general gift sound; any other key means that gift's own sound.
     * Play and remove are offered only when a sound is already set.
     */
    private fun showAudioMenu(keyName: String) {
        val sound = if (keyName.isEmpty()) repository.giftSound else repository.findGift(keyName).sound
        val options = arrayListOf("Elegir archivo de audio")

        if (sound.isNotEmpty()) {
            options.addAll(listOf("Escuchar", "Quitar sonido"))
        }

        AlertDialog.Builder(this)
            .setItems(options.toTypedArray(), AudioOptionsListener(options, this, keyName, sound))
            .show()
    }

    /**
     * Deletes the previous sound file before storing the new URI, but only for file: URIs, which
     * are the copies this activity makes in its own folder.
     */
    fun saveSoundSetting(keyName: String, soundUri: String) {
        val oldSound = if (keyName.isEmpty()) repository.giftSound else repository.findGift(keyName).sound
        if (oldSound.startsWith("file:")) {
            val path = Uri.parse(oldSound).path
            if (path != null) File(path).delete()
        }

        if (keyName.isEmpty()) {
            // The general sound is written straight to the "giftSound" preference key.
            repository.prefs.edit().putString("giftSound", soundUri).apply()
        } else {
            val rule = repository.findGift(keyName)
            rule.sound = soundUri
            // Marks the gift rule as customized, then persists it through the repository.
            rule.custom = true
            repository.saveGift(rule)
        }
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    /**
     * The URI is checked before resultCode, so a result without data is ignored whatever its code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data ?: return
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQUEST_SOUND -> {
                // Without a remembered key there is nowhere to store the sound, so the picked file
                // is ignored.
                val keyName = pendingSoundKey ?: return
                val soundsDir = File(filesDir, "sonidos")
                soundsDir.mkdirs()

                // For example, "Mi campana.mp3" loses its extension, the space becomes "_", and
                // the name is cut to 30 characters. It is then stored as "Mi_campana_48213", using
                // the current milliseconds modulo 100,000 as the suffix.
                val safeName = queryDisplayName(uri).substringBeforeLast('.')
                    .replace(Regex("[^A-Za-z0-9]"), "_").take(30)
                val target = File(soundsDir, "${safeName.ifEmpty { "sonido" }}_${System.currentTimeMillis() % 100_000}")

                // The picked content is copied into app storage, so the saved file: URI does not
                // depend on access to the original content. Content that cannot be read keeps the
                // old sound.
                try {
                    (contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())).use { input ->
                        FileOutputStream(target).use { input.copyTo(it) }
                    }
                } catch (e: Exception) {
                    target.delete()
                    showToast("No se pudo abrir el audio")
                    return
                }
                saveSoundSetting(keyName, Uri.fromFile(target).toString())
                refreshContent(true)
            }
            // Importación de voz.
            8, 9 -> {
                val progress = AlertDialog.Builder(this)
                    .setMessage("Importando voz…").setCancelable(false).show()
                thread {
                    MainActionTask(requestCode, this, uri, progress).invoke()
                }
            }
        }
    }

    /**
     * Back first pops a subpage, then returns to Inicio from another tab, and only then leaves the
     * activity.
     */
    override fun onBackPressed() {
        if (navStack.isNotEmpty()) {
            navStack.removeAt(navStack.size - 1)
            refreshContent(false)
        } else if (currentTab != "Inicio") {
            selectTab("Inicio")
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order here fixes the order of the bottom bar. Each builder is called again on every
        // refresh of that tab.
        tabs.add(TabItem(R.drawable.ic_menu_home, "Inicio", TabFactory(0, this, MainActivity::class.java, "homeTab", "homeTab()Landroid/widget/ScrollView;", 0)))
        tabs.add(TabItem(R.drawable.ic_menu_chat, "Chat", TabFactory(0, this, MainActivity::class.java, "chatTab", "chatTab()Landroid/widget/ScrollView;", 1)))
        tabs.add(TabItem(R.drawable.ic_menu_promos, "Métricas", TabFactory(0, this, MainActivity::class.java, "metricsTab", "metricsTab()Landroid/widget/ScrollView;", 2)))
        tabs.add(TabItem(R.drawable.ic_settings, "Ajustes", TabFactory(0, this, MainActivity::class.java, "settingsTab", "settingsTab()Landroid/widget/ScrollView;", 3)))

        val rootLayout = buildVerticalLayout {
            setBackgroundColor(colorBackground)
        }

        content = FrameLayout(this)
        // Height 0 with weight 1 lets the content fill whatever height the divider and tab bar
        // leave.
        rootLayout.addView(content, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0,
            1f
        ))

        val divider = View(this).apply {
            setBackgroundColor(colorDivider)
        }
        // The divider height is 1 raw pixel, not dp.
        rootLayout.addView(divider, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        ))

        val tabRow = LinearLayout(this).apply {
            setBackgroundColor(colorBackground)
            setPadding(dp(4), dp(6), dp(4), dp(6))
        }

        for (tab in tabs) {
            val iconView = ImageView(this).apply {
                setImageResource(tab.icon)
            }
            val labelView = TextView(this).apply {
                text = tab.name
                textSize = 11f
                gravity = Gravity.CENTER
                setMaxLines(1)
            }
            val cell = buildVerticalLayout {
                gravity = Gravity.CENTER
                setPadding(0, dp(6), 0, dp(4))
                addView(iconView, LinearLayout.LayoutParams(dp(24), dp(24)))
                addView(labelView)
                setOnClickListener(MainClickHandler(this@MainActivity, tab, 0))
            }
            tabViews[tab.name] = Pair(iconView, labelView)
            // Equal weights give every tab cell the same width.
            tabRow.addView(cell, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }

        rootLayout.addView(tabRow)
        setContentView(rootLayout)
        // Builds the first page and colors the bar cells; until then the labels keep their default
        // color.
        selectTab("Inicio")
    }

    /**
     * Registers for application signals only while the activity is visible, and runs the current
     * page's updates at once to catch up on changes made while it was stopped.
     */
    override fun onStart() {
        super.onStart()
        app.pending.add(lifecycleListener)
        pendingOnResume?.invoke()
    }

    override fun onStop() {
        // The listener is removed before the user store is saved, so no signal triggers UI work
        // after this point.
        app.pending.remove(lifecycleListener)
        app.users.save()
        super.onStop()
    }

    fun addWithSpacing(layout: LinearLayout, view: View) {
        layout.addView(view, spacedParams(10))
    }

    /**
     * Full width, content height, with the given top margin converted to pixels.
     */
    fun spacedParams(topDp: Int): LinearLayout.LayoutParams =
        LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = dp(topDp) }

    fun buildRoundedBackground(color: Int, radiusDp: Int): GradientDrawable = GradientDrawable().apply {
        setColor(color)
        cornerRadius = dp(radiusDp).toFloat()
    }

    fun buildRowLayout(build: LinearLayout.() -> Unit): LinearLayout = LinearLayout(this).apply {
        gravity = Gravity.CENTER_VERTICAL
        build()
    }

    fun buildVerticalLayout(build: LinearLayout.() -> Unit): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        build()
    }

    // Nombre visible del archivo elegido; si no se puede consultar, el último segmento de la URI.
    fun queryDisplayName(uri: Uri): String {
        var name: String? = null
        try {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                name = if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        } catch (e: Exception) {
            // Se usa el segmento de la URI.
        }
        return name ?: uri.lastPathSegment ?: ""
    }

    /**
     * Truncates instead of rounding. For example, at density 2.75, dp(10) is 27 pixels.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Rebuilds the visible page from scratch. When keepScroll is set, the old scroll position is
     * restored after the new page has been laid out.
     */
    fun refreshContent(keepScroll: Boolean) {
        // The position is read before the old view is removed, because it is lost afterwards.
        val currentScroll = (content.getChildAt(0) as? ScrollView)?.scrollY ?: 0
        // Cleared before building, so only the updates registered by the new page stay chained.
        pendingOnResume = null
        content.removeAllViews()
        // The top of navStack wins and is rendered as a subpage with a back arrow. With an empty
        // stack, the current tab's builder is used.
        val page = navStack.lastOrNull()?.let { item ->
            buildScrollPage(item.title, withBack = true) { layout -> item.build(layout) }
        } ?: tabs.first { it.name == currentTab }.build.invoke() as ScrollView
        content.addView(page)
        if (keepScroll) {
            page.post { page.scrollTo(0, currentScroll) }
        }
    }

    companion object {
        /**
         * Tells the sound picker result apart from the voice import codes in onActivityResult.
         */
        private const val REQUEST_SOUND = 7

        // Formas estáticas que llaman las clases Java (el primer argumento es la Activity); cada
        // una pasa al miembro de la Activity. En las que llevan mask, el bit 4 deja bold en su
        // valor por omisión y el bit 8 deja color (o hint) en el suyo.
        @JvmStatic
        fun buildText(activity: MainActivity, text: String, size: Float, bold: Boolean, color: Int, mask: Int): TextView =
            activity.createTextView(text, size, if (mask and 4 != 0) false else bold, if (mask and 8 != 0) colorText else color)

        @JvmStatic
        fun buildScrollPage(activity: MainActivity, titleText: String, withStatus: Boolean, withBack: Boolean, contentBuilder: (LinearLayout) -> Any?, mask: Int): ScrollView =
            activity.buildScrollPage(titleText, if (mask and 2 != 0) false else withStatus, if (mask and 4 != 0) false else withBack) { contentBuilder(it) }

        // Bit 1 de mask deja el color de la tarjeta en colorSurface.
        @JvmStatic
        fun buildColumn(activity: MainActivity, color: Int, build: (LinearLayout) -> Any?, mask: Int): LinearLayout =
            activity.buildColumn(if (mask and 1 != 0) colorSurface else color) { build(this) }

        @JvmStatic
        fun buildCardColumn(activity: MainActivity, content: (LinearLayout) -> Any?): LinearLayout = activity.buildCardColumn { content(it) }

        @JvmStatic
        fun buildRow(activity: MainActivity, label: String, valueView: TextView): LinearLayout = activity.buildRow(label, valueView)

        @JvmStatic
        fun buildButton(activity: MainActivity, labelText: String, onClick: () -> Any?): TextView = activity.buildButton(labelText) { onClick() }

        @JvmStatic
        fun buildPrimaryButton(activity: MainActivity, labelText: String, onClick: () -> Any?): TextView = activity.buildPrimaryButton(labelText) { onClick() }

        @JvmStatic
        fun buildPairRow(activity: MainActivity, left: TextView, right: TextView): LinearLayout = activity.buildPairRow(left, right)

        @JvmStatic
        fun buildEditText(activity: MainActivity, hint: String, initialValue: String): EditText = activity.buildEditText(hint, initialValue)

        @JvmStatic
        fun buildChip(activity: MainActivity, labelText: String, onClick: () -> Any?): TextView = activity.buildChip(labelText) { onClick() }

        @JvmStatic
        fun buildToggleChip(activity: MainActivity, labelText: String, state: Boolean, onClick: () -> Any?): TextView =
            activity.buildToggleChip(labelText, state) { onClick() }

        @JvmStatic
        fun buildAvatar(activity: MainActivity, giftName: String): ImageView = activity.buildAvatar(giftName)

        @JvmStatic
        fun addTextRow(activity: MainActivity, container: LinearLayout, label: String, value: String, onClick: () -> Any?) =
            activity.addTextRow(container, label, value) { onClick() }

        // Fila con interruptor teñido (SessionRow modo 1).
        @JvmStatic
        fun addSwitchRow(activity: MainActivity, container: LinearLayout, label: String, checked: Boolean, onChecked: (Boolean) -> Any?) {
            container.addView(activity.buildRowLayout(SessionRow(activity, label, checked, onChecked, 1) as LinearLayout.() -> Unit))
        }

        // Campo con título (SearchFieldBuilder): value es el texto inicial y hint el de ayuda.
        @JvmStatic
        fun addFieldRow(activity: MainActivity, container: LinearLayout, title: String, value: String, numericOnly: Boolean, hint: String?, onChange: (String) -> Any?, mask: Int) {
            val field = SearchFieldBuilder(activity, title, value, if (mask and 8 != 0) null else hint, mask and 4 == 0 && numericOnly, onChange)
            container.addView(activity.buildVerticalLayout(field as LinearLayout.() -> Unit))
        }

        // Fila del menú de Ajustes: icono, título, resumen y "›" en una tarjeta (SessionRowBuilder modo 1).
        @JvmStatic
        fun addMenuRow(activity: MainActivity, container: LinearLayout, icon: String, title: String, subtitle: String, onClick: () -> Any?) =
            activity.addWithSpacing(container, activity.buildColumn(build = SessionRowBuilder(activity, icon, title, subtitle, onClick) as LinearLayout.() -> Unit))

        @JvmStatic
        fun formatCount(activity: MainActivity, value: Long): String = activity.formatCount(value)

        @JvmStatic
        fun formatDuration(activity: MainActivity, millis: Long): String = activity.formatDuration(millis)

        @JvmStatic
        fun soundLabel(activity: MainActivity, uriStr: String): String = activity.soundLabel(uriStr)

        @JvmStatic
        fun sanitizeHandle(activity: MainActivity, input: String): String = activity.cleanUsername(input)

        @JvmStatic
        fun showContactMenu(activity: MainActivity, nickname: String, onChange: () -> Any?) = activity.showContactMenu(nickname) { onChange() }

        @JvmStatic
        fun showConfirmDialog(activity: MainActivity, message: String, onConfirm: () -> Any?) = activity.confirm(message) { onConfirm() }

        @JvmStatic
        fun showAudioMenu(activity: MainActivity, keyName: String) = activity.showAudioMenu(keyName)

        @JvmStatic
        fun copyToClipboard(activity: MainActivity, text: String) = activity.copyToClipboard(text)

        @JvmStatic
        fun startAnalysis(activity: MainActivity) = activity.analyzeLives()

        /**
         * Shared dark palette; the values are public so other classes can use the same colors.
         */
        @JvmField
        val colorBackground = Color.parseColor("#0F1115")

        @JvmField
        val colorSurface = Color.parseColor("#1A1D24")
        @JvmField
        val colorSurfaceAlt = Color.parseColor("#2A303B")
        @JvmField
        val colorDivider = Color.parseColor("#262A33")
        @JvmField
        val colorBorder = Color.parseColor("#3A404C")

        @JvmField
        val colorText = Color.parseColor("#E8EAED")
        @JvmField
        val colorTextMuted = Color.parseColor("#8B929E")

        @JvmField
        val colorAccent = Color.parseColor("#2DD4BF")
        @JvmField
        val colorAccentBg = Color.parseColor("#123B37")

        @JvmField
        val colorWarning = Color.parseColor("#F5B342")
        @JvmField
        val colorWarningBg = Color.parseColor("#3A2E14")
        @JvmField
        val colorError = Color.parseColor("#F26D6D")
    }
}
