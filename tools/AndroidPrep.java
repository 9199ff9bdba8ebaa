/*
 * Prepares Android build inputs from two lists of library archives: it unpacks their classes and
 * resources into a cached directory, reworks the resources so aapt accepts them against the given
 * framework jar, rewrites a package prefix inside the kae jar, then runs aapt and writes R.java
 * sources. main keys the cache on its inputs, refills a fresh directory under a file lock only
 * when the stored key differs, and points the cache path at that directory through a symlink.
 * unpack must run before rewriteRes, because it fills the shared known set that rewriteRes checks
 * every android: name against. aapt then reads res.txt and the R-<package>.txt files that unpack
 * left in the cache directory.
 */
import java.io.*;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidPrep {
    /**
     * Each of these packages gets a full copy of the app's R class; library packages get trimmed
     * copies in aapt.
     */
    static final String[] APP_PACKAGES = {"com.comity.connect", "com.talnenia.crossselling", "com.connect.talnenia"};
    /**
     * Framework "type/name" pairs such as "attr/textColor"; empty until unpack runs in this
     * process.
     */
    static Set<String> known = new HashSet<>();

    public static void main(String[] a) throws Exception {
        // Arguments in order: main and test list files, cache path, project base dir, build dir,
        // framework jar, kae jar.
        Path mainList = Paths.get(a[0]), testList = Paths.get(a[1]), cache = Paths.get(a[2]), base = Paths.get(a[3]);
        Path build = Paths.get(a[4]), fw = Paths.get(a[5]), kae = Paths.get(a[6]);
        // Changing either list, the kae jar's name or size, or this tool's own source changes the
        // key and so selects a new cache directory.
        String key = read(mainList) + "\n" + read(testList) + "\n" + kae.getFileName() + Files.size(kae) + read(base.resolve("tools/AndroidPrep.java")).hashCode();
        // Directories sit in "<cache>.d", named by the key's 32-bit hash in hex; hashes can
        // collide, so the full key is also stored and compared below.
        Path real = Paths.get(cache + ".d", Integer.toHexString(key.hashCode()));
        Files.createDirectories(real.getParent());
        // One lock file serves every run on this cache path, so the check, rebuild and relink of
        // concurrent runs happen one after another.
        try (FileChannel lock = FileChannel.open(real.getParent().resolve("lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             var l = lock.lock()) {
            // The key is written only after unpacking and patching succeed, so a directory from an
            // interrupted run has no key and is rebuilt.
            if (!Files.exists(real.resolve("key")) || !read(real.resolve("key")).equals(key)) {
                delete(real);
                Files.createDirectories(real);
                unpack(real, fw, split(read(mainList)), split(read(testList)));
                patchKae(kae, real.resolve("kae.jar"));
                Files.writeString(real.resolve("key"), key);
            }
            // On a cache hit the link already points here and is left alone; a plain file or
            // directory at the cache path is removed first.
            if (!Files.isSymbolicLink(cache) || !Files.readSymbolicLink(cache).equals(real)) {
                if (!Files.isSymbolicLink(cache)) delete(cache);
                Path tmp = Paths.get(cache + ".tmp");
                Files.deleteIfExists(tmp);
                // The link is made under a temporary name and renamed over the cache path in one
                // atomic step.
                Files.createSymbolicLink(tmp, real);
                Files.move(tmp, cache, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        cache = real;
        aapt(cache, base, build, fw);
    }

    static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8).trim(); }

    /**
     * An empty string gives an empty list, where String.split would give one empty entry.
     */
    static List<String> split(String s) { return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator)); }

    /**
     * Absent paths are ignored; reverse path order deletes each child before its parent.
     */
    static void delete(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void unpack(Path cache, Path fw, List<String> main, List<String> test) throws Exception {
        // A line containing " android:attr/textColor:" adds "attr/textColor" to known; output is
        // read fully before waitFor so a full pipe cannot stall aapt.
        Process p = new ProcessBuilder("aapt", "dump", "resources", fw.toString()).redirectErrorStream(true).start();
        Matcher m = Pattern.compile(" android:(\\w+/[\\w.]+):").matcher(new String(p.getInputStream().readAllBytes()));
        while (m.find()) known.add(m.group(1));
        p.waitFor();
        StringBuilder libs = new StringBuilder();
        int n = 0;
        // Each main archive gets its own numbered res directory; n grows even for archives without
        // resources, so the numbers in res.txt can have gaps.
        for (String aar : main) {
            Path res = cache.resolve("res/" + n++);
            String pkg = null, rtxt = "";
            try (ZipFile z = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    // Classes of all main archives share one directory, so a later archive
                    // overwrites a same-named file from an earlier one.
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar"))
                        unjar(z.getInputStream(e), cache.resolve("main"), false);
                    else if (name.startsWith("res/")) {
                        // Strips "res/" (4 chars): "res/values/values.xml" goes to
                        // "res/<n>/values/values.xml".
                        Path t = res.resolve(name.substring(4));
                        Files.createDirectories(t.getParent());
                        Files.copy(z.getInputStream(e), t);
                    } else if (name.equals("R.txt")) rtxt = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                    else if (name.equals("AndroidManifest.xml")) {
                        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (pm.find()) pkg = pm.group(1);
                    }
                }
            }
            if (Files.isDirectory(res)) rewriteRes(res);
            // Kept only when both the manifest package and symbols were found; aapt later builds
            // that package's trimmed R class from it.
            if (pkg != null && !rtxt.isBlank()) Files.writeString(cache.resolve("R-" + pkg + ".txt"), rtxt);
            // res.txt lists one existing res directory per line, for aapt's -S options.
            if (Files.isDirectory(res)) libs.append(res).append('\n');
        }
        Files.writeString(cache.resolve("res.txt"), libs.toString());
        Files.createDirectories(cache.resolve("main"));
        for (String aar : test) {
            // Archives also on the main list are skipped, so their classes sit only under main.
            if (main.contains(aar)) continue;
            try (ZipFile z = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(z.entries()))
                    if (e.getName().equals("classes.jar") || e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))
                        unjar(z.getInputStream(e), cache.resolve("test"), true);
            }
        }
        Files.createDirectories(cache.resolve("test"));
    }

    /**
     * Copies each file entry of a jar stream under dir, replacing existing files; the stream is
     * left open because the caller's ZipFile owns it.
     */
    static void unjar(InputStream in, Path dir, boolean skipModules) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory() || skipModules && e.getName().endsWith(".kotlin_module")) continue;
            Path t = dir.resolve(e.getName());
            Files.createDirectories(t.getParent());
            // Reads from the zip stream only to the end of the current entry.
            Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * A trailing API-level qualifier: "values-v31" gives 31.
     */
    static final Pattern VERSION = Pattern.compile("-v(\\d+)$");
    /**
     * Either a typed element such as <string name="x"> (groups 1 and 2) or <item type="t"
     * name="x"> (groups 3 and 4).
     */
    static final Pattern VALUE_DEF = Pattern.compile("<(string|color|dimen|style|bool|integer|array|string-array|integer-array|plurals|fraction|drawable)\\s[^>]*?name=\"([^\"]+)\"|<item\\s(?=[^>]*type=\"(\\w+)\")[^>]*?name=\"([^\"]+)\"");

    /**
     * Removes directories for API levels above 29, rewrites ids, macros and android: names the
     * framework lacks, and writes values/zz_prep.xml with placeholders for names that only the
     * removed directories defined.
     */
    static void rewriteRes(Path res) throws IOException {
        Map<String, String> macros = new HashMap<>();
        Set<String> kept = new HashSet<>(), dropped = new TreeSet<>(), localAttrs = new TreeSet<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.sorted().collect(Collectors.toList()); }
        for (Path d : dirs) {
            String dn = d.getFileName().toString();
            Matcher v = VERSION.matcher(dn);
            boolean drop = v.find() && Integer.parseInt(v.group(1)) > 29;
            Set<String> into = drop ? dropped : kept;
            try (Stream<Path> s = Files.list(d)) {
                for (Path f : s.collect(Collectors.toList())) {
                    if (dn.startsWith("values")) {
                        String x = Files.readString(f);
                        Matcher m = VALUE_DEF.matcher(x);
                        while (m.find()) {
                            String t = m.group(1) != null ? m.group(1) : m.group(3);
                            // All array kinds count as "array": <string-array name="days"> gives
                            // "array/days".
                            into.add((t.endsWith("array") ? "array" : t) + "/" + (m.group(2) != null ? m.group(2) : m.group(4)));
                        }
                        Matcher mm = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(x);
                        while (mm.find()) macros.put(mm.group(1), mm.group(2));
                    } else {
                        String fn = f.getFileName().toString();
                        // Outside values, type is the folder up to the first dash and name the
                        // file up to the first dot: "drawable-hdpi/ic_x.9.png" gives
                        // "drawable/ic_x".
                        into.add(dn.split("-")[0] + "/" + fn.substring(0, fn.indexOf('.') < 0 ? fn.length() : fn.indexOf('.')));
                    }
                }
            }
            // Deleted only after its names were collected into dropped.
            if (drop) delete(d);
        }
        // A name defined in values-v31 and also in values needs no placeholder.
        dropped.removeAll(kept);
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(q -> q.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(f), y = x;
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                if (values) {
                    y = y.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                    // Macro definitions go; their values are inlined into references further down.
                    y = y.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                    // A dimen whose value ends in % becomes a dimen item.
                    y = y.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                    // Known android: attrs keep their name without format; unknown ones become
                    // android_<name>, declared in zz_prep.xml with a wide format.
                    y = replace(y, "<attr\\s[^>]*name=\"android:(\\w+)\"[^>]*>", m -> {
                        if (known.contains("attr/" + m.group(1))) return m.group().replaceAll("\\s+format=\"[^\"]*\"", "");
                        localAttrs.add(m.group(1));
                        return "<attr name=\"android_" + m.group(1) + "\"" + (m.group().endsWith("/>") ? "/>" : ">");
                    });
                    // Style items setting an android attribute the framework lacks are removed
                    // whole.
                    y = replace(y, "<item name=\"android:(\\w+)\"\\s*(/>|>[^<]*</item>)", m -> known.contains("attr/" + m.group(1)) ? m.group() : "");
                } else {
                    // "@id/x" becomes "@+id/x", so an id first referenced in a layout is also
                    // declared there.
                    y = y.replace("\"@id/", "\"@+id/");
                    y = replace(y, "\\s+android:(\\w+)=\"[^\"]*\"", m -> known.contains("attr/" + m.group(1)) ? m.group() : "");
                }
                // Inlines macro values both as element text and as whole attribute values.
                for (Map.Entry<String, String> e : macros.entrySet()) y = y.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
                // A reference without a type, as in "?android:colorAccent", is looked up as attr;
                // any unknown framework reference becomes "@null".
                y = replace(y, "([@?])android:(?:(\\w+)/)?([\\w.]+)", m -> known.contains((m.group(2) == null ? "attr" : m.group(2)) + "/" + m.group(3)) ? m.group() : "@null");
                if (!y.equals(x)) Files.writeString(f, y);
            }
        }
        StringBuilder ph = new StringBuilder("<resources>\n");
        // TreeSets keep placeholder order the same from run to run.
        for (String attr : localAttrs) ph.append("<attr name=\"android_").append(attr).append("\" format=\"float|integer|boolean|color|dimension|string|reference\"/>\n");
        for (String d : dropped) {
            String[] tn = d.split("/", 2);
            // Dropped styles become empty styles with an empty parent; other types become @null
            // items of that type.
            if (tn[0].equals("style")) ph.append("<style name=\"").append(tn[1]).append("\" parent=\"\"/>\n");
            else ph.append("<item type=\"").append(tn[0]).append("\" name=\"").append(tn[1]).append("\">@null</item>\n");
        }
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/zz_prep.xml"), ph.append("</resources>\n"));
    }

    static String replace(String s, String re, java.util.function.Function<MatchResult, String> f) {
        // quoteReplacement makes "$" and "\" in the returned text literal.
        return Pattern.compile(re).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
    }

    /**
     * Copies the jar entry by entry, turning "org/jetbrains/kotlin/com/intellij/" and its dotted
     * form into "com/intellij/" in class constant pools and in every other file entry.
     */
    static void patchKae(Path in, Path out) throws IOException {
        byte[] from = "org/jetbrains/kotlin/com/intellij/".getBytes(), fromDot = "org.jetbrains.kotlin.com.intellij.".getBytes();
        try (ZipInputStream zi = new ZipInputStream(Files.newInputStream(in)); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = zi.getNextEntry()) != null; ) {
                byte[] b = zi.readAllBytes();
                if (e.getName().endsWith(".class")) b = patchClass(b, from, fromDot);
                else if (!e.isDirectory()) b = new String(b, StandardCharsets.ISO_8859_1).replace(new String(from, StandardCharsets.ISO_8859_1), "com/intellij/")
                        .replace(new String(fromDot, StandardCharsets.ISO_8859_1), "com.intellij.").getBytes(StandardCharsets.ISO_8859_1);
                // A fresh entry carrying only the name lets the stream compute sizes and checksums
                // for the changed content.
                zo.putNextEntry(new ZipEntry(e.getName()));
                zo.write(b);
            }
        }
    }

    /**
     * Only constant-pool Utf8 entries are rewritten; other parts refer to the pool by slot number,
     * not byte offset, so a shorter entry moves nothing and the bytes after the pool are copied as
     * is.
     */
    static byte[] patchClass(byte[] b, byte[] from, byte[] fromDot) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bo);
        // Magic number, then minor and major version.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        // Slots run from 1 to count - 1.
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            int len;
            switch (tag) {
                // Utf8: length-prefixed bytes, written back with the new length.
                case 1:
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    String t = new String(s, StandardCharsets.ISO_8859_1).replace(new String(from, StandardCharsets.ISO_8859_1), "com/intellij/")
                            .replace(new String(fromDot, StandardCharsets.ISO_8859_1), "com.intellij.");
                    byte[] r = t.getBytes(StandardCharsets.ISO_8859_1);
                    out.writeShort(r.length);
                    out.write(r);
                    continue;
                // Long and Double take 8 bytes and two slots, so the slot counter skips one.
                case 5: case 6: len = 8; i++; break;
                // Integer, Float, member refs, NameAndType and the two dynamic kinds take 4 bytes.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: len = 4; break;
                // MethodHandle: a kind byte and a 2-byte index.
                case 15: len = 3; break;
                // Class, String, MethodType, Module and Package hold one 2-byte index.
                default: len = 2;
            }
            byte[] d = new byte[len];
            in.readFully(d);
            out.write(d);
        }
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }

    /**
     * Runs aapt over the app's manifest, res and assets plus every library res directory, exits
     * with aapt's code on failure, then turns the symbol file into R classes.
     */
    static void aapt(Path cache, Path base, Path build, Path fw) throws Exception {
        Path rtxt = build.resolve("rtxt"), gen = build.resolve("generated-sources/r");
        Files.createDirectories(rtxt);
        // --auto-add-overlay lets library res directories add names the app's res does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--no-crunch", "--auto-add-overlay", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", fw.toString(), "-F", build.resolve("resources.ap_").toString(), "--output-text-symbols", rtxt.toString(), "-J", rtxt.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : read(cache.resolve("res.txt")).split("\n")) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) { System.err.println("AAPT FAILED"); System.exit(rc); }
        Map<String, Map<String, String>> app = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt.resolve("R.txt"))) {
            // "int string app_name 0x7f0b0001" becomes app["string"]["app_name"] = "int
            // app_name=0x7f0b0001"; the limit of 4 keeps a styleable value whole, and dropping
            // spaces turns "{ 0x1, 0x2 }" into "{0x1,0x2}".
            String[] p = line.split(" ", 4);
            app.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(p[2], (p[0].equals("int[]") ? "int[] " : "int ") + p[2] + "=" + p[3].replace(" ", ""));
        }
        // Clearing old sources keeps R classes of removed libraries from lingering.
        delete(gen);
        for (String pkg : APP_PACKAGES) writeR(gen, pkg, app, null);
        try (Stream<Path> s = Files.list(cache)) {
            for (Path f : s.filter(q -> q.getFileName().toString().startsWith("R-")).collect(Collectors.toList())) {
                String pkg = f.getFileName().toString().replaceAll("^R-|\\.txt$", "");
                Set<String> own = new HashSet<>();
                for (String line : Files.readAllLines(f)) { String[] p = line.split(" "); if (p.length > 2) own.add(p[1] + "/" + p[2]); }
                // Library R classes list only the library's own names, with the ids aapt assigned
                // in this app build.
                writeR(gen, pkg, app, own);
            }
        }
    }

    /**
     * A null own set writes every field; a type whose fields are all filtered out still gets an
     * empty nested class; types are sorted, fields keep R.txt order.
     */
    static void writeR(Path gen, String pkg, Map<String, Map<String, String>> app, Set<String> own) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : app.entrySet()) {
            sb.append("public static final class ").append(t.getKey()).append(" {\n");
            for (Map.Entry<String, String> f : t.getValue().entrySet())
                if (own == null || own.contains(t.getKey() + "/" + f.getKey())) sb.append("public static final ").append(f.getValue()).append(";\n");
            sb.append("}\n");
        }
        Path d = gen.resolve(pkg.replace('.', '/'));
        Files.createDirectories(d);
        Files.writeString(d.resolve("R.java"), sb.append("}\n"));
    }
}
