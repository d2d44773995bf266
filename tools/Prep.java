/*
 * The main pass unpacks each AAR once and edits the unpacked library XML in place. It gathers
 * macros from every library before rewriting any file, so one library's files can use another's
 * macros. One aapt run then links src/main/res with the libraries' res folders, in the order that
 * order gives, and writes R.txt. R sources are regenerated and compiled only when that R.txt
 * differs from the copy kept in r-java, and that copy is written last, so a failed compile reruns
 * next time. Each R class takes its values from the merged R.txt but its names from its own symbol
 * set.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build step run by Maven in generate-sources: puts the classes of the AAR libraries on the class
 * path (target/classes, target/test-classes), makes their resources readable by Debian's aapt v1,
 * links the app's and the libraries' resources into target/resources.ap_ and compiles the R classes
 * (the app's packages with every symbol, each library's package with its own symbols).
 * Usage: java tools/Prep.java TARGET_DIR FRAMEWORK_RES_APK APP_R_PACKAGE...
 */
public class Prep {
    /**
     * Target folder from the first argument; it must be set before unpack and the other helpers
     * resolve paths under it.
     */
    static Path T;

    public static void main(String[] args) throws Exception {
        T = Paths.get(args[0]);
        Path framework = Paths.get(args[1]);
        List<String> appPackages = Arrays.asList(args).subList(2, args.length);
        Map<String, Lib> libs = new LinkedHashMap<>();
        // Keyed by file name without .aar; LinkedHashMap keeps the sorted order from list, which
        // both order and the R loop below follow.
        for (Path aar : list(T.resolve("aars"), ".aar")) libs.put(artifact(aar), unpack(aar, T.resolve("classes")));
        // Test AARs only supply classes to test-classes; their Lib is dropped, so their resources
        // are neither linked nor given R classes.
        for (Path aar : list(T.resolve("test-aars"), ".aar")) unpack(aar, T.resolve("test-classes"));

        Map<String, String> macros = new HashMap<>();
        // Every library's macros go into one map first; a later definition of the same name
        // overwrites an earlier one.
        for (Lib lib : libs.values()) collectMacros(lib.res, macros);
        for (Lib lib : libs.values()) rewrite(lib.res, macros);

        // -J and --output-text-symbols both point at r-src, so R.txt lands there for the check
        // below; src/main/res comes first among the -S folders.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(),
                "-J", T.resolve("r-src").toString(), "--output-text-symbols", T.resolve("r-src").toString(),
                "-F", T.resolve("resources.ap_").toString(), "-S", "src/main/res"));
        // A library with no res folder adds no -S.
        for (Lib lib : order(libs)) {
            if (Files.isDirectory(lib.res)) {
                command.add("-S");
                command.add(lib.res.toString());
            }
        }
        if (Files.isDirectory(Paths.get("src/main/assets"))) command.addAll(List.of("-A", "src/main/assets"));
        Files.createDirectories(T.resolve("r-src"));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // A non-zero exit stops the build before any R class is written.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path rTxt = T.resolve("r-src/R.txt"), compiled = T.resolve("r-java/R.txt");
        // Files.mismatch gives -1 for identical content, so an unchanged R.txt skips regeneration
        // and javac, and the R classes from the last run stay in target/classes.
        if (Files.exists(compiled) && Files.mismatch(rTxt, compiled) == -1) return;
        Map<String, String> symbols = readSymbols(rTxt);
        Path rSrc = T.resolve("r-java");
        // This also deletes the saved R.txt, which is copied back only after javac succeeds.
        deleteTree(rSrc);
        List<File> sources = new ArrayList<>();
        for (String pkg : appPackages) sources.add(writeR(rSrc, pkg, symbols, symbols.keySet()));
        // done starts with the app packages, so a library sharing an app package gets no second R
        // class, and of several AARs with one package the first seen wins; a library without a
        // manifest package or R.txt gets none.
        Set<String> done = new HashSet<>(appPackages);
        for (Lib lib : libs.values()) {
            if (lib.pkg == null || !done.add(lib.pkg) || !Files.exists(lib.rTxt)) continue;
            sources.add(writeR(rSrc, lib.pkg, symbols, readSymbols(lib.rTxt).keySet()));
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager files = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // Compiles only the generated R sources, straight into target/classes; with no writer
            // or listener given, javac reports in its default way.
            boolean ok = javac.getTask(null, files, null, List.of("-d", T.resolve("classes").toString(), "-nowarn",
                    "--release", "17"), null, files.getJavaFileObjectsFromFiles(sources)).call();
            if (!ok) throw new IllegalStateException("R classes did not compile");
        }
        // Files.copy throws if the target exists, which the deleteTree above rules out.
        Files.copy(rTxt, compiled);
    }

    /**
     * res, rTxt and pkg point into the unpacked AAR; deps holds artifactIds read from the sibling
     * .pom, matched later by order.
     */
    static class Lib {
        Path res, rTxt;
        String pkg;
        List<String> deps = new ArrayList<>();
    }

    /**
     * A missing folder gives an empty list; sorting by path makes unpacking and library order
     * repeatable.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * For example core-1.9.0.aar gives core-1.9.0; the version stays in the key.
     */
    static String artifact(Path aar) {
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    /** Unzips the AAR's jars into classesDir and its res/, R.txt and manifest into target/aar-res. */
    static Lib unpack(Path aar, Path classesDir) throws IOException {
        Lib lib = new Lib();
        Path dir = T.resolve("aar-res").resolve(artifact(aar));
        lib.res = dir.resolve("res");
        lib.rTxt = dir.resolve("R.txt");
        Path pom = Paths.get(aar.toString().replaceAll("\\.aar$", ".pom"));
        if (Files.exists(pom)) {
            // Only dependency blocks that open with groupId, artifactId and version in that order
            // match, and only the artifactId is kept.
            Matcher m = Pattern.compile("<dependency>\\s*<groupId>[^<]*</groupId>\\s*<artifactId>([^<]*)</artifactId>\\s*<version>([^<]*)</version>")
                    .matcher(Files.readString(pom));
            while (m.find()) lib.deps.add(m.group(1));
        }
        // One stamp per classes folder; once it exists the AAR is not read again and the earlier,
        // already rewritten res is reused.
        Path stamp = dir.resolve(".unpacked-" + classesDir.getFileName());
        if (!Files.exists(stamp)) {
            // Old res is cleared so folders dropped by tooNew don't linger; classes are
            // overwritten, not cleared.
            deleteTree(lib.res);
            Files.createDirectories(dir);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (e.isDirectory()) continue;
                    if (name.equals("classes.jar") || name.startsWith("libs/") && name.endsWith(".jar")) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                // The jar manifest and signature files are skipped, so the merged
                                // classes carry no per-jar signing data.
                                if (c.isDirectory() || c.getName().equals("META-INF/MANIFEST.MF")
                                        || c.getName().matches("META-INF/[^/]*\\.(SF|RSA|DSA)")) continue;
                                Path out = classesDir.resolve(c.getName());
                                Files.createDirectories(out.getParent());
                                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                        // For example res/values-v31/strings.xml gives values-v31, which tooNew
                        // drops; R.txt and the manifest have no folder and are always kept.
                        String folder = name.startsWith("res/") ? name.split("/")[1] : "";
                        if (!folder.isEmpty() && tooNew(folder)) continue;
                        Path out = dir.resolve(name);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // Written only after every entry is copied, so an unzip that throws is redone next
            // run.
            Files.writeString(stamp, "");
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            // Without a package attribute pkg stays null and main writes no R class for this
            // library.
            if (m.find()) lib.pkg = m.group(1);
        }
        return lib;
    }

    /** Resource folders for platform versions above framework-res.apk's API 29. */
    static boolean tooNew(String folder) {
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        // For example values-v31 gives 31 and is dropped while values-v29 is kept; only the first
        // -vN is checked, and a folder without one is kept.
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Trailing whitespace is part of the match, so removing a macro leaves no blank line; a body
     * with a nested tag does not match.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            Matcher m = MACRO.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    /** The rewrites that let aapt v1 read current library resources. */
    static void rewrite(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            String s = Files.readString(f), t = s;
            String folder = f.getParent().getFileName().toString();
            // Folders starting with values hold definitions; the others hold layouts, drawables
            // and the like whose attributes and references are edited.
            if (folder.startsWith("values")) {
                t = MACRO.matcher(t).replaceAll("");
                // Both self-closing and empty id elements become items of type id.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                // The format attribute is removed from attrs named android:..., whether it follows
                // the name or, on the next line, precedes it.
                t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
                t = t.replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
                // For example <dimen name="x">50%</dimen> becomes <item type="dimen"
                // name="x">50%</item>; dimens without % are left alone.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
                // android:lStar is declared as a plain lStar attribute, matching the app:lStar
                // rewrite below and writeR's _lStar lookup.
                t = t.replace("<attr name=\"android:lStar\"", "<attr name=\"lStar\"");
            } else {
                // @id references become @+id, so an id first named in this file is created.
                t = t.replace("\"@id/", "\"@+id/");
                t = t.replace("android:lStar=", "app:lStar=");
                // The app namespace is added just before xmlns:android; a file without
                // xmlns:android gets no declaration.
                if (t.contains("app:lStar=") && !t.contains("xmlns:app=")) {
                    t = t.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
                }
            }
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
            StringBuilder b = new StringBuilder();
            while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(b);
            t = b.toString();
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        if (!Files.isDirectory(res)) return List.of();
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /** Each library before the libraries it depends on: with several -S, aapt takes the first. */
    static List<Lib> order(Map<String, Lib> libs) {
        Map<String, Lib> byArtifact = new HashMap<>();
        // Strips the version, for example appcompat-1.6.1 gives appcompat and core-1.9.0-alpha01
        // gives core, so keys match pom artifactIds; two libraries with one artifactId keep the
        // later.
        libs.forEach((name, lib) -> byArtifact.put(name.replaceAll("-[0-9][^-]*(-[a-z]+[0-9.]*)?$", ""), lib));
        List<Lib> out = new ArrayList<>();
        Set<Lib> seen = new HashSet<>();
        for (Lib lib : libs.values()) visit(lib, byArtifact, seen, out);
        // visit adds each library after its dependencies, so reversing puts dependents first, for
        // example appcompat before the core it lists.
        Collections.reverse(out);
        return out;
    }

    static void visit(Lib lib, Map<String, Lib> byArtifact, Set<Lib> seen, List<Lib> out) {
        // seen stops repeats and cycles.
        if (!seen.add(lib)) return;
        for (String dep : lib.deps) {
            // A dependency without an AAR here is skipped.
            Lib d = byArtifact.get(dep);
            if (d != null) visit(d, byArtifact, seen, out);
        }
        out.add(lib);
    }

    /** R.txt lines: "int id name 0x7f..." or "int[] styleable Name { 0x.., 0x.. }", keyed "type name". */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            // For example "int id title 0x7f0a0001" gives key "int id title" and value
            // "0x7f0a0001"; the limit of 4 keeps a styleable's whole brace list as one value, and
            // lines with fewer fields are skipped.
            if (p.length == 4) out.put(p[0] + " " + p[1] + " " + p[2], p[3]);
        }
        return out;
    }

    static File writeR(Path root, String pkg, Map<String, String> values, Set<String> wanted) throws IOException {
        // TreeMap sorts the nested classes by type name.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String key : wanted) {
            String[] k = key.split(" ");
            String value = values.get(key);
            // A library's R.txt can still list Name_android_lStar, which the lStar rewrite renamed
            // Name_lStar in the merged R.txt.
            if (value == null) value = values.get(key.replace("_android_lStar", "_lStar"));
            // A symbol still not found gets 0 or an empty array so the class compiles.
            if (value == null) value = k[0].equals("int") ? "0" : "{ }";
            // For example "{ 0x1, 0x2 }" becomes new int[] { 0x1, 0x2 }.
            if (k[0].equals("int[]")) value = "new int[] " + value;
            types.computeIfAbsent(k[1], x -> new StringBuilder())
                    .append("    public static final ").append(k[0]).append(' ').append(k[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        types.forEach((type, body) -> src.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
        src.append("}\n");
        Path out = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
        return out.toFile();
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts children before their parent, so each folder is empty when
            // deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
