// The Android part of the Maven build (generate-sources): puts the classes of the AAR dependencies on
// the class path, builds src/main/res with the AARs' resources through Debian's aapt, and writes the
// R classes of the app and of each library package.
// Usage: java AndroidBuild.java <buildDir> <src/main> <framework-res.apk> <android-all.jar> <app package>
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    /**
     * Set once in main from the five arguments and read by every later step; build is the root
     * under which the aars, classes, framework-supplement, generated-sources and r-symbols
     * directories are placed.
     */
    static Path build, srcMain;
    static String frameworkRes, androidAll, appPackage;

    /**
     * Unpacks the AARs only when the stamp shows a change in the lists, builds the framework
     * supplement only when its apk is absent, and runs aapt on every call.
     */
    public static void main(String[] args) throws Exception {
        build = Paths.get(args[0]);
        srcMain = Paths.get(args[1]);
        frameworkRes = args[2];
        androidAll = args[3];
        appPackage = args[4];
        List<String> runtime = readList(build.resolve("aars-runtime.txt"));
        List<String> test = readList(build.resolve("aars-test.txt"));
        // An AAR on both lists is unpacked once, into the runtime classes, and not again into
        // test-classes.
        test.removeAll(runtime);
        Path aars = build.resolve("aars");
        Path stamp = aars.resolve("stamp.txt");
        // The stamp text holds both lists in order around a "--" line, e.g. runtime [a.aar, b.aar]
        // and test [c.aar] give "a.aar\nb.aar\n--\nc.aar"; any change in the lists or their order
        // forces a full re-unpack.
        String wanted = String.join("\n", runtime) + "\n--\n" + String.join("\n", test);
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(wanted)) {
            // Wiping aars also removes the old stamp, so a run that fails before the stamp is
            // written unpacks everything again next time.
            deleteTree(aars);
            Files.createDirectories(aars);
            for (String aar : runtime) unpackAar(Paths.get(aar), build.resolve("classes"));
            for (String aar : test) unpackAar(Paths.get(aar), build.resolve("test-classes"));
            // The rewrite runs only after every AAR is unpacked, because a macro defined in one
            // library may be used in another.
            rewriteAapt2Syntax(aars);
            Files.writeString(stamp, wanted);
        }
        Path supplement = build.resolve("framework-supplement/supplement.apk");
        // The supplement is built once and kept; deleting the apk forces a rebuild.
        if (!Files.exists(supplement)) buildSupplement(supplement);
        runAapt(runtime, supplement);
    }

    /**
     * Entries are split on the platform path separator (':' on Unix) and blank ones dropped; a
     * missing file gives an empty mutable list, which main needs for removeAll.
     */
    static List<String> readList(Path file) throws IOException {
        if (!Files.exists(file)) return new ArrayList<>();
        String text = Files.readString(file).trim();
        List<String> list = new ArrayList<>();
        for (String s : text.split(File.pathSeparator)) if (!s.isBlank()) list.add(s.trim());
        return list;
    }

    /**
     * The directory is named after the file with a trailing ".aar" removed, e.g. /repo/foo-1.0.aar
     * maps to build/aars/foo-1.0.
     */
    static Path unpackedDir(Path aar) {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        return build.resolve("aars").resolve(name);
    }

    /**
     * The whole AAR is kept in its own directory for its res, R.txt and manifest, while
     * classes.jar and every jar under libs are expanded into the given classes directory.
     */
    static void unpackAar(Path aar, Path classesDir) throws IOException {
        Path dir = unpackedDir(aar);
        unzip(aar, dir);
        Path classesJar = dir.resolve("classes.jar");
        if (Files.exists(classesJar)) unzipClasses(classesJar, classesDir);
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (Stream<Path> s = Files.list(libs)) {
                for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
                    unzipClasses(jar, classesDir);
            }
        }
    }

    /**
     * Entries whose normalized path falls outside dir, such as "../x", are skipped; parent
     * directories are created per file, and a later entry with the same path overwrites an earlier
     * one.
     */
    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Jars from many AARs are merged into one directory, so module descriptors and the META-INF
     * signature files (.SF, .RSA, .DSA, .EC) are left out, since each of those belongs to a single
     * jar.
     */
    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.endsWith("module-info.class")
                        || n.matches("META-INF/.*\\.(SF|RSA|DSA|EC)")) continue;
                Path out = dir.resolve(n).normalize();
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt (v1) reads none of the AAPT2-only syntax that newer AARs use: rewrite the unpacked copies.
    static void rewriteAapt2Syntax(Path aars) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(aars)) {
            // Only XML files whose path contains a "/res/" segment are rewritten, so manifests and
            // other XML at an AAR's root stay untouched.
            xmls = s.filter(p -> p.toString().endsWith(".xml") && p.toString().contains("/res/"))
                    .collect(Collectors.toList());
        }
        // Macro values from all libraries go into one map, and a name defined twice keeps the
        // value of the file read last.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path p : xmls) {
            Matcher m = macro.matcher(Files.readString(p));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path p : xmls) {
            String text = Files.readString(p), orig = text;
            // A file counts as a values file when its folder name starts with "values", which
            // includes qualified folders such as values-v21.
            boolean values = p.getParent().getFileName().toString().startsWith("values");
            if (values) {
                // Both the self-closing and the empty-body form of an id declaration become the
                // plain item form.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // For framework attributes only, the format is dropped whether it comes before or
                // after the name, e.g. <attr name="android:textSize" format="dimension"/> becomes
                // <attr name="android:textSize"/>.
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // Macro definitions are removed here, after their values were captured in the
                // first pass.
                text = text.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                // A percentage dimen becomes a fraction item, e.g. <dimen name="w">50%</dimen>
                // becomes <item type="dimen" format="fraction" name="w">50%</item>.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%)</dimen>",
                        "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            } else {
                // Outside values files, every "@id/" reference becomes "@+id/", so aapt creates
                // the id even when no values file declares it.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "")));
            m.appendTail(sb);
            text = sb.toString();
            // A file is written back only when some rewrite changed it.
            if (!text.equals(orig)) Files.writeString(p, text);
        }
    }

    // Framework resources newer than Debian's framework-res.apk (API 29): placeholders with their
    // real SDK-35 ids, read off android.R in the android-all jar, built once as a second package "android".
    static void buildSupplement(Path apk) throws Exception {
        // Names are stored as type/name with dots turned into underscores, the form of android.R
        // field names, e.g. "style/Theme.Material" is stored as "style/Theme_Material".
        Set<String> known = new HashSet<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("resource 0x[0-9a-f]+ android:(\\w+)/(\\S+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(dump.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) known.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
            }
        }
        dump.waitFor();
        Path dir = apk.getParent();
        deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // The null parent makes android.R load only from the android-all jar, and forName does not
        // initialize it; a type with no R class there is skipped.
        try (URLClassLoader loader = new URLClassLoader(new URL[]{Paths.get(androidAll).toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen", "string", "style", "id", "integer", "bool", "drawable")) {
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, loader); } catch (ClassNotFoundException e) { continue; }
                // The type byte is bits 16 to 23 of each id, e.g. 0x01010000 gives 0x01; the most
                // common byte in the class is taken as the usual one, and fields carrying any
                // other byte are skipped.
                Map<Integer, Integer> typeBytes = new HashMap<>();
                for (Field f : c.getDeclaredFields())
                    if (f.getType() == int.class) typeBytes.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                int usual = Collections.max(typeBytes.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() != int.class || known.contains(type + "/" + f.getName())
                            || ((f.getInt(null) >> 16) & 0xff) != usual) continue;
                    // Style names get their dots back, e.g. Theme_Material becomes Theme.Material,
                    // while the check against known above uses the underscore form.
                    String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                    int id = f.getInt(null);
                    // Each resource missing from framework-res gets a placeholder value of its
                    // type; only its name and id are pinned.
                    switch (type) {
                        case "attr": values.append("<attr name=\"").append(name).append("\"/>\n"); break;
                        case "color": values.append("<color name=\"").append(name).append("\">#ff808080</color>\n"); break;
                        case "dimen": values.append("<dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "string": values.append("<string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                        case "style": values.append("<style name=\"").append(name).append("\"/>\n"); break;
                        case "id": values.append("<item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                        case "integer": values.append("<integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": values.append("<bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "drawable": values.append("<drawable name=\"").append(name).append("\">#00000000</drawable>\n"); break;
                    }
                    // public.xml fixes each name to its id from android.R, written as eight hex
                    // digits.
                    pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
                }
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        // The package is named "android", so these resources join the framework package in the
        // apps that include them.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        // The -x flag makes aapt assign non-application ids, the kind framework-res uses, and
        // public.xml then fixes each one.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
    }

    static void runAapt(List<String> runtime, Path supplement) throws Exception {
        Path gen = build.resolve("generated-sources/r");
        // The generated R sources are wiped on every run, so resources that were removed leave no
        // stale R classes behind.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path symbols = build.resolve("r-symbols");
        Files.createDirectories(symbols);
        // aapt knows the foregroundServiceType flags of API 29 only (not systemExempted, API 34): it
        // compiles a copy without them. Robolectric reads src/main's manifest itself.
        Path manifest = build.resolve("aapt-manifest/AndroidManifest.xml");
        Files.createDirectories(manifest.getParent());
        // The foregroundServiceType attribute is removed entirely from the copy, whatever its
        // value.
        Files.writeString(manifest, Files.readString(srcMain.resolve("AndroidManifest.xml"))
                .replaceAll("android:foregroundServiceType=\"[^\"]*\"", ""));
        // Both framework-res and the supplement are included, so references to resources of either
        // API level resolve; -m writes R.java under package folders in the -J directory.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", frameworkRes, "-I", supplement.toString()));
        // The app's res is listed first and each runtime AAR's res follows in list order;
        // --auto-add-overlay lets the later directories add resources that the earlier ones lack.
        if (Files.isDirectory(srcMain.resolve("res"))) cmd.addAll(List.of("-S", srcMain.resolve("res").toString()));
        List<Path> libraries = new ArrayList<>();
        for (String aar : runtime) {
            Path dir = unpackedDir(Paths.get(aar));
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            // Every runtime AAR is added to libraries, even without a res folder, since its R.txt
            // can still list symbols.
            libraries.add(dir);
        }
        if (Files.isDirectory(srcMain.resolve("assets"))) cmd.addAll(List.of("-A", srcMain.resolve("assets").toString()));
        cmd.addAll(List.of("-J", gen.toString(), "-F", build.resolve("app.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        run(cmd);
        // R.txt here is the merged symbol table that aapt wrote through --output-text-symbols.
        writeLibraryRs(libraries, symbols.resolve("R.txt"), gen);
    }

    // Each library's R holds the symbols of its own R.txt with the ids of the merged one.
    static void writeLibraryRs(List<Path> libraries, Path mergedTxt, Path gen) throws IOException {
        Map<String, String> merged = new HashMap<>();
        for (String line : Files.readAllLines(mergedTxt)) {
            // An R.txt line reads like "int id title 0x7f0a0001" or "int[] styleable Bar { 0x...,
            // 0x... }"; the limit of 4 keeps the whole array in p[3], and type plus name form the
            // key.
            String[] p = line.split(" ", 4);
            if (p.length == 4) merged.put(p[1] + " " + p[2], line);
        }
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>();
        for (Path lib : libraries) {
            Path rtxt = lib.resolve("R.txt"), manifest = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // A library with no package attribute, or with the app's own package, is skipped,
            // because aapt already wrote that R.
            if (!m.find() || m.group(1).equals(appPackage)) continue;
            // AARs that share a package are merged into one R class.
            TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // Symbols absent from the merged table are dropped, and the merged line is stored
                // so its id, not the library's own, is used.
                if (p.length == 4 && merged.containsKey(p[1] + " " + p[2]))
                    types.computeIfAbsent(p[1], k -> new TreeSet<>()).add(merged.get(p[1] + " " + p[2]));
            }
        }
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPackage.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String line : t.getValue()) {
                    String[] p = line.split(" ", 4);
                    // Array values in braces become Java initializers, e.g. "{ 0x1, 0x2 }" becomes
                    // "new int[]{ 0x1, 0x2 }".
                    String value = p[3].startsWith("{") ? "new int[]" + p[3] : p[3];
                    sb.append("    public static ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
                }
                sb.append("  }\n");
            }
            sb.append("}\n");
            // The file path follows the package, e.g. com.example.lib gives
            // gen/com/example/lib/R.java.
            Path out = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
        }
    }

    static void run(List<String> cmd) throws Exception {
        // Error output is merged into standard output and read to the end before waitFor, so the
        // process cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // On a non-zero exit the output and the command are printed and the whole JVM exits with
        // status 1.
        if (p.waitFor() != 0) {
            System.err.println(out);
            System.err.println("failed: " + String.join(" ", cmd));
            System.exit(1);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, so every directory is already
            // empty when it is deleted; a missing dir is ignored.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
