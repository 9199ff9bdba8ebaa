// Stand-in for a phone, which Robolectric hosts here: runs the app under Robolectric against the stub server, signs a
// user of stubs/stub-data.json in, opens the launcher, then reads one command a line on stdin and prints the screen.
package device

import android.app.Activity
import android.app.Dialog
import android.content.Intent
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
import java.time.Duration
import kotlin.system.exitProcess

/** Runs the main looper until the app's network work is quiet (bounded); [stepMs] > 0 also lets the clock run. */
fun settle(server: StubServer, stepMs: Long = 0, frame: () -> Unit = {}) {
    var quiet = 0
    var seen = -1
    for (i in 0 until 60) {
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

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class Device {
    private val server = StubServer.shared
    private val app = RuntimeEnvironment.getApplication()
    private val stack = mutableListOf<Pair<ActivityController<out Activity>, BooleanArray>>()
    private var toastsSeen = 0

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
        for (i in 0 until 10) if (!guard { settle(server, 100) { windows().forEach { w -> visible(w).forEach { it.computeScroll() } } } } or !guard { follow() }) break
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
            "tap" -> tap(find(w[1], w.getOrNull(2)?.toInt() ?: 1))
            "type" -> (find(w[1]) as EditText).run { requestFocus(); setText(line.split(Regex("\\s+"), 3).getOrElse(2) { "" }) }
            "enter" -> (find(w[1]) as TextView).run { onEditorAction((imeOptions and EditorInfo.IME_MASK_ACTION).takeIf { it != 0 } ?: EditorInfo.IME_ACTION_DONE) }
            "select" -> when (val v = find(w[1])) {
                is Spinner -> v.setSelection(w[2].toInt())
                is AutoCompleteTextView -> v.run { showDropDown(); listSelection = w[2].toInt(); performCompletion() }
                else -> fail("${w[1]} is not a spinner or dropdown")
            }
            "menu" -> if (!shadowOf(a).clickMenuItem(id(w[1]))) println("menu item ${w[1]} not handled")
            "back" -> windows().first().let { w ->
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
            else -> println("commands: show, tap <id> [n], type <id> <text>, enter <id>, select <id> <position>, menu <id>, back, open <activity class> [key=value ...], quit")
        }
    }

    private fun id(name: String) = listOf(app.packageName, "android").map { app.resources.getIdentifier(name, "id", it) }.firstOrNull { it != 0 }
        ?: fail("no id $name")

    /** The n-th visible view of the top window with that id (or, failing that, that text). */
    private fun find(name: String, n: Int = 1): View {
        val all = visible(content(windows().firstOrNull() ?: fail("no window")))
        val hits = all.filter { idName(it) == name }.ifEmpty { all.filter { it is TextView && it.text.toString().equals(name, true) } }
        return hits.getOrNull(n - 1) ?: fail("no visible view $name" + if (n > 1) " #$n" else "")
    }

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

    /** The shown windows, top first: dialogs, bottom sheets and popups over the top activity. */
    private fun windows(): List<View> {
        val below = stack.dropLast(1).mapNotNull { it.first.get().window?.decorView }
        return WindowManagerGlobal.getInstance().windowViews.filter { it.visibility == View.VISIBLE && it !in below }.reversed()
    }

    private fun content(root: View) = root.findViewById(android.R.id.content) ?: root

    private fun push(intent: Intent) {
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

    /** Starts the activities the app asked for, prints intents that leave the app, drops finished activities. */
    private fun follow(): Boolean {
        var changed = false
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val cls = intent.component?.className?.takeIf { it.startsWith("com.") && runCatching { Class.forName(it) }.isSuccess }
            if (cls != null) { push(intent); changed = true } else println("external: " + describe(intent))
        }
        for (i in stack.indices.reversed()) if (stack[i].first.get().isFinishing) {
            if (i == stack.size - 1) pop() else stack.removeAt(i).first.destroy()
            changed = true
        }
        stack.lastOrNull()?.let { (c, resumed) -> if (!resumed[0]) { c.restart().resume(); resumed[0] = true; changed = true } }
        return changed
    }

    private fun describe(i: Intent): String = if (i.action == Intent.ACTION_CHOOSER) "chooser " + (i.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.let { describe(it) } ?: "")
    else listOfNotNull(i.action, i.dataString, i.type, i.component?.className,
        i.extras?.keySet()?.joinToString(" ") { "$it=${i.extras!!.get(it)}" }?.ifEmpty { null }).joinToString(" ")

    private fun idName(v: View) = if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun visible(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
    else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    private fun screen(): String {
        val out = StringBuilder()
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsSeen).forEach { out.append("toast: ${ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract<ShadowToast>(it))}\n") }
        toastsSeen = toasts.size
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
