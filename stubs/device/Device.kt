// Stand-in for a phone, which Robolectric hosts here: runs the app under Robolectric against the stub server, signs a
// user of stubs/stub-data.json in, opens the launcher, then reads one command a line on stdin and prints the screen.
package device

import android.app.Activity
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.SignIn
import stubserver.StubServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/** Runs the main looper until the app's network work is quiet (bounded); [stepMs] > 0 also lets the clock run. */
fun settle(server: StubServer, stepMs: Long = 0, frame: () -> Unit = {}) {
    var quiet = 0
    var seen = -1
    for (i in 0 until 60) {
        // The clock moves only here, in steps, not freely as on a phone.
        shadowOf(Looper.getMainLooper()).let { if (stepMs > 0) it.idleFor(Duration.ofMillis(stepMs)) else it.idle() }
        frame()
        val count = server.requestCount
        quiet = if (count == seen) quiet + 1 else 0
        seen = count
        if (quiet >= 3) return
        Thread.sleep(40)
    }
}

private class DeviceError(message: String) : RuntimeException(message)

private fun fail(message: String): Nothing = throw DeviceError(message)

/**
 * Runs as a JUnit test on the JVM under Robolectric with a fixed 400 by 1000 dp screen, so sizes
 * and qualifiers do not follow any real phone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class Device {
    private val server = StubServer.shared
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Pair<ActivityController<out Activity>, BooleanArray>>()
    private var toastsSeen = 0
    private val snackbarsSeen = mutableSetOf<View>()
    private val snackbars = StringBuilder()
    private var picker: Pair<Activity, Intent>? = null

    private val top get() = stack.lastOrNull()?.first?.get()

    @Test
    fun run() {
        SignIn.signIn(server.user(System.getProperty("device.user", "admin")))
        push(Intent(app, Class.forName("com.talnenia.connect.views.launcher.LauncherActivity")))
        step { }
        generateSequence { readLine() }.map { it.trim() }.filter { it.isNotEmpty() }.forEach { line ->
            println("> $line")
            val words = line.split(Regex("\\s+"))
            if (words[0] == "quit") return
            step { command(words, line) }
        }
    }

    private fun step(action: () -> Unit) {
        guard(action)
        for (i in 0 until 10) if (!guard { settle(server, 100) { windows().forEach { w -> visible(w).forEach { it.computeScroll(); snackbar(it) } } } } or !guard { follow() }) break
        print(screen())
    }

    /** Runs [action]; a crash is printed and the device goes on. Returns whether it ran or changed something. */
    private fun guard(action: () -> Any?): Boolean = try {
        action() != false
    } catch (e: DeviceError) {
        println("error: ${e.message}")
        false
    } catch (e: Throwable) {
        val cause = generateSequence(e) { it.cause }.last()
        println("crash: $cause" + (cause.stackTrace.firstOrNull { it.className.startsWith("com.talnenia") }?.let { " at $it" } ?: ""))
        true
    }

    private fun command(w: List<String>, line: String) {
        val a by lazy { top ?: fail("no activity") }
        when (w[0]) {
            "show" -> {}
            "tap" -> {
                val n = w.last().toIntOrNull()?.takeIf { w.size > 2 }
                tap(find(w.subList(1, if (n == null) w.size else w.size - 1).joinToString(" ").ifEmpty { fail("tap <id or text> [n]") }, n ?: 1))
            }
            "type" -> (find(w[1]) as EditText).run { requestFocus(); setText(line.split(Regex("\\s+"), 3).getOrElse(2) { "" }) }
            "enter" -> (find(w[1]) as TextView).run { onEditorAction((imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != 0 } ?: EditorInfo.IME_ACTION_DONE) }
            "select" -> when (val v = find(w[1])) {
                is Spinner -> v.setSelection(w[2].toInt())
                is AutoCompleteTextView -> {
                    v.showDropDown(); shadowOf(Looper.getMainLooper()).idle()
                    val list = visible(windows().first()).filterIsInstance<AdapterView<*>>().firstOrNull() ?: fail("no dropdown list shown")
                    tap(list.getChildAt(w[2].toInt() - list.firstVisiblePosition) ?: fail("no row ${w[2]}"))
                }
                else -> fail("${w[1]} is not a spinner or dropdown")
            }
            "menu" -> if (!shadowOf(a).clickMenuItem(id(w[1]))) println("menu item ${w[1]} not handled")
            "back" -> (windows().firstOrNull() ?: fail("no window")).let { w ->
                if (w === a.window.decorView) a.onBackPressed() else dialogs().firstOrNull { it.window?.decorView === w }?.onBackPressed()
                    ?: listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { w.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
            }
            "open" -> push(Intent(app, Class.forName(w[1].let { if (it.startsWith("com.")) it else "com.talnenia.connect.$it" })).apply {
                w.drop(2).map { it.split("=", limit = 2) }.forEach { (k, v) ->
                    when (k.substringAfter(':', "")) {
                        "int" -> putExtra(k.substringBefore(':'), v.toInt())
                        "long" -> putExtra(k.substringBefore(':'), v.toLong())
                        "bool" -> putExtra(k.substringBefore(':'), v.toBoolean())
                        else -> putExtra(k, v)
                    }
                }
            })
            "pick" -> (picker ?: fail("no picker open")).let { (p, request) ->
                val f = File(line.split(Regex("\\s+"), 2).getOrElse(1) { "" }).takeIf { it.isFile } ?: fail("no file ${w.getOrNull(1)}")
                // The picked file is served through a content URI registered on the shadow
                // resolver, not through a document provider as on a phone.
                val uri = Uri.parse("content://device.files" + f.absolutePath)
                shadowOf(p.contentResolver).registerInputStreamSupplier(uri) { f.inputStream() }
                picker = null
                shadowOf(p).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
            }
            else -> println("commands: show, tap <id or text> [n], type <id> <text>, enter <id>, select <id> <position>, menu <id>, back, open <activity class> [key=value ...], pick <file>, quit")
        }
    }

    private fun id(name: String) = listOf(app.packageName, "android").map { app.resources.getIdentifier(name, "id", it) }.firstOrNull { it != 0 }
        ?: fail("no id $name")

    /** The n-th visible view of the top window with that id (or, failing that, that text, or a text beginning with it). */
    private fun find(name: String, n: Int = 1): View {
        val all = visible(content(windows().firstOrNull() ?: fail("no window")))
        val hits = all.filter { idName(it) == name }.ifEmpty { all.filter { it is TextView && it.text.toString().equals(name, true) } }
            .ifEmpty { all.filter { it is TextView && it.text.startsWith(name, true) } }
        return hits.getOrNull(n - 1) ?: fail("no visible view $name" + if (n > 1) " #$n" else "")
    }

    /**
     * Calls performClick or performItemClick directly, where a real phone delivers touch events,
     * so touch listeners and long presses never run.
     */
    private fun tap(v: View) {
        var c: View? = v
        while (c != null) {
            val parent = c.parent as? View
            if (parent is AdapterView<*> && parent !is Spinner) { parent.performItemClick(c, parent.getPositionForView(c), parent.getItemIdAtPosition(parent.getPositionForView(c))); return }
            if (c.isClickable || c.hasOnClickListeners()) { c.performClick(); return }
            c = parent
        }
        v.performClick()
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The top activity's shown windows, top first: its dialogs, bottom sheets and popups, then it, then popups that take no input. */
    private fun windows(): List<View> {
        val a = top
        return WindowManagerGlobal.getInstance().windowViews.filter { it.visibility == View.VISIBLE && (owner(it) ?: a) === a }.reversed().sortedBy { w ->
            if (w === a?.window?.decorView) 1 else if (dialogs().any { it.window?.decorView === w } || visible(w).any { it.isClickable || it is AdapterView<*> }) 0 else 2
        }
    }

    private fun owner(w: View) = stack.map { it.first.get() }.firstOrNull { it.window?.decorView === w }
        ?: generateSequence(w.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }

    private fun content(root: View) = root.findViewById(android.R.id.content) ?: root

    private fun push(intent: Intent) {
        // Only FLAG_ACTIVITY_CLEAR_TASK is honoured; other launch flags and launch modes, which
        // Android applies, leave the new activity simply stacked on top.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) while (stack.isNotEmpty()) pop()
        stack.lastOrNull()?.let { (c, resumed) -> if (resumed[0]) { c.pause().stop(); resumed[0] = false } }
        @Suppress("UNCHECKED_CAST")
        stack += Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup() to booleanArrayOf(true)
    }

    private fun pop() {
        val (c, resumed) = stack.removeAt(stack.size - 1)
        if (resumed[0]) c.pause()
        c.stop().destroy()
    }

    /** Starts the activities the app asked for, in its order; grants the permissions it asks for; prints intents that leave
     * the app (`pick` answers the last one started for a result); drops finished activities. */
    private fun follow(): Boolean {
        var changed = false
        val from = top ?: return false
        // Intents for classes outside the app are printed instead of opening other apps; a result
        // comes back only when `pick` supplies a file for one started with a request code.
        for (started in generateSequence { shadowOf(from).nextStartedActivityForResult }.toList().asReversed()) {
            val intent = started.intent
            val cls = intent.component?.className?.takeIf { it.startsWith("com.") && runCatching { Class.forName(it) }.isSuccess }
            if (cls != null) push(intent)
            else if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) grant(from, intent)
            else { println("external: " + describe(intent)); if (started.requestCode >= 0) picker = from to intent }
            changed = true
        }
        for (i in stack.indices.reversed()) if (stack[i].first.get().isFinishing) {
            if (i == stack.size - 1) pop() else stack.removeAt(i).first.destroy()
            changed = true
        }
        stack.lastOrNull()?.let { (c, resumed) -> if (!resumed[0]) { c.restart().resume(); resumed[0] = true; changed = true } }
        return changed
    }

    /** Answers the system's permission request as a user who allows it. */
    private fun grant(a: Activity, request: Intent) {
        // Every requested permission is granted at once with no prompt, where Android shows a
        // dialog the user may deny.
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        shadowOf(app).grantPermissions(*names)
        names.forEach { println("permission: $it granted") }
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
    }

    private fun describe(i: Intent): String = if (i.action == Intent.ACTION_CHOOSER) "chooser " + (i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { describe(it) } ?: "")
    else listOfNotNull(i.action, i.dataString, i.type, i.component?.className,
        i.extras?.keySet()?.joinToString(" ") { "$it=${i.extras!!.get(it)}" }?.ifEmpty { null }).joinToString(" ")

    /** Keeps the text of a snackbar seen for the first time, to print it like a toast. */
    private fun snackbar(v: View) {
        if (idName(v) == "snackbar_text" && snackbarsSeen.add(v)) snackbars.append("snackbar: ${(v as TextView).text}\n")
    }

    private fun idName(v: View) = if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun visible(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
    else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    private fun screen(): String {
        val out = StringBuilder()
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsSeen).forEach { out.append("toast: ${ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract<ShadowToast>(it))}\n") }
        toastsSeen = toasts.size
        out.append(snackbars)
        snackbars.clear()
        if (top == null) out.append("(no activity)\n")
        for (w in windows()) {
            out.append("[").append(top?.takeIf { it.window.decorView === w }?.javaClass?.name?.removePrefix("com.talnenia.")
                ?: dialogs().firstOrNull { it.window?.decorView === w }?.let { "dialog " + it.javaClass.simpleName } ?: "popup").append("]\n")
            tree(content(w), 1, out)
        }
        return out.toString()
    }

    private fun tree(v: View, depth: Int, out: StringBuilder) {
        if (v.visibility != View.VISIBLE) return
        val id = idName(v)?.takeIf { v.id ushr 24 != 1 }
        val text = (v as? TextView)?.text?.toString()?.replace("\n", " ")?.take(80).orEmpty()
        val hint = (v as? TextView)?.hint?.toString().orEmpty()
        var d = depth
        val list = v is RecyclerView || v is AdapterView<*> && v !is Spinner
        if (id != null || text.isNotEmpty() || v is EditText || list) {
            out.append("  ".repeat(depth)).append(listOfNotNull(id, v.javaClass.simpleName,
                if (text.isNotEmpty()) "\"$text\"" else null, if (text.isEmpty() && hint.isNotEmpty()) "hint \"$hint\"" else null,
                (v as? CompoundButton)?.let { if (it.isChecked) "checked" else "unchecked" }, if (!v.isEnabled) "disabled" else null,
                (v as? RecyclerView)?.adapter?.let { "(${it.itemCount} items)" } ?: (v as? AdapterView<*>)?.takeIf { it !is Spinner }?.let { "(${it.count} items)" }
            ).joinToString(" ")).append('\n')
            d++
        }
        val g = v as? ViewGroup ?: return
        for (i in 0 until g.childCount) {
            if (list) out.append("  ".repeat(d)).append("#${i + 1}\n")
            tree(g.getChildAt(i), if (list) d + 1 else d, out)
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("device.user", args.firstOrNull() ?: "admin")
            JUnitCore.runClasses(Device::class.java).failures.forEach { println(it.trace) }
            exitProcess(0)
        }
    }
}
