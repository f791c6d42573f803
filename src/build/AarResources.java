// Build step run by Maven (exec plugin), JDK only: unpacks the AARs that Maven copied to target/aar (classes into
// target/classes, res into target/aar-res), compiles src/main/res with the AARs' res as overlays through Debian's aapt,
// writes R for the app and for each library package from its R.txt with the final ids, and tells Robolectric where
// the resource apk is. The AARs in target/test-aar only give their classes, to target/test-classes. Usage: java AarResources.java PROJECT_DIR TARGET_DIR
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Passed to aapt with -I, so the app and AAR resources can refer to the platform's android:
 * resources, which are linked against but not packed into the output apk.
 */
public class AarResources {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // Made absolute because these paths go into the aapt command and the Robolectric
        // properties, which must not depend on the working directory.
        Path base = Path.of(args[0]).toAbsolutePath(), target = Path.of(args[1]).toAbsolutePath();
        Path classes = target.resolve("classes"), aarRes = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        Files.createDirectories(target.resolve("tmp"));
        // -m with -J writes the app's R.java under its package path in gen, and
        // --output-text-symbols puts the final R.txt in target for reading back below. The app's
        // res is the first -S and AAR dirs are appended later; aapt takes the leftmost match, so
        // the app's own resources win.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base + "/src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", base + "/src/main/res",
                "-J", gen.toString(), "-F", target + "/app-res.apk", "--output-text-symbols", target.toString()));
        // Keyed by manifest package: the TreeMap writes the R files in package order, and AARs
        // sharing a package get their R.txt texts joined.
        Map<String, String> libraries = new TreeMap<>();
        try (var files = Files.list(target.resolve("aar"))) {
            // Sorted because Files.list gives no order, and the -S order decides which AAR's
            // resource wins.
            for (Path aar : files.sorted().toList()) {
                String name = aar.getFileName().toString().replace(".aar", "");
                Path res = aarRes.resolve(name);
                // These stay null and empty when the AAR has no manifest package or no R.txt; such
                // an AAR then gets no R.
                String pkg = null, symbols = "";
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : zip.stream().toList()) {
                        String n = e.getName();
                        // && binds tighter than ||, so either classes.jar or a jar under libs/ is
                        // unpacked into target/classes.
                        if (n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")) {
                            unzip(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/") && !e.isDirectory() && !name.startsWith("support-")) {
                            // Only AARs not named support-* get here; substring(4) drops "res/",
                            // so res/layout/a.xml lands at aar-res/<name>/layout/a.xml.
                            Path out = res.resolve(n.substring(4));
                            Files.createDirectories(out.getParent());
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            // For example <id name="foo"/> becomes <item type="id" name="foo"/>;
                            // only files under values dirs are rewritten.
                            if (n.startsWith("res/values")) {
                                // aapt 1 rejects the short <id name="x"/> form.
                                data = new String(data, StandardCharsets.UTF_8)
                                        .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                                        .getBytes(StandardCharsets.UTF_8);
                            }
                            Files.write(out, data);
                        } else if (n.equals("R.txt")) {
                            symbols = new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                        } else if (n.equals("AndroidManifest.xml")) {
                            Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                                    .matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                            // Takes the first package attribute in the manifest text; with none,
                            // pkg is null.
                            pkg = m.find() ? m.group(1) : null;
                        }
                    }
                }
                if (Files.isDirectory(res)) {
                    aapt.add("-S");
                    aapt.add(res.toString());
                }
                // Needs both a package and a non-blank R.txt.
                if (pkg != null && !symbols.isBlank() && !name.startsWith("support-")) {
                    libraries.merge(pkg, symbols, String::concat);
                }
            }
        }
        // Test AARs give only their classes.jar; they add no res and no R.
        try (var files = Files.list(target.resolve("test-aar"))) {
            for (Path aar : files.toList()) {
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    unzip(zip.getInputStream(zip.getEntry("classes.jar")), target.resolve("test-classes"));
                }
            }
        }
        // inheritIO shows aapt's output in the build log; a non-zero exit stops the step before
        // R.txt is read or any R is written.
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // Final ids keyed by "class name": the line int string app_name 0x7f0b0001 gives key
        // "string app_name" and value "int 0x7f0b0001". The limit 4 keeps a styleable array's
        // spaces inside the value.
        Map<String, String> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            ids.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        // Each library R takes its ids from the app's merged table, because the values in an AAR's
        // own R.txt need not match it.
        for (Map.Entry<String, String> lib : libraries.entrySet()) {
            writeR(base, gen, lib.getKey(), lib.getValue(), ids);
        }
        // Written under test-classes so it is on the test classpath; besides the apk it names the
        // manifest, assets dir and package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target + "/app-res.apk\n"
                + "android_merged_manifest=" + base + "/src/main/AndroidManifest.xml\n"
                + "android_merged_assets=" + base + "/src/main/assets\n"
                + "android_custom_package=com.selritra.moveapp\n");
    }

    /** R for a library package: its own R.txt names with the final table's values, one nested class per type. */
    static void writeR(Path base, Path gen, String pkg, String symbols, Map<String, String> ids) throws IOException {
        String dir = pkg.replace('.', '/');
        // TreeMaps keep the output sorted, and a name repeated across joined R.txt texts is
        // written once.
        Map<String, Map<String, String>> types = new TreeMap<>();
        for (String line : symbols.split("\n")) {
            // trim drops a trailing \r; a line without four fields, or whose class and name are
            // missing from the app's table, is skipped.
            String[] f = line.trim().split(" ", 4);
            String found = f.length == 4 ? ids.get(f[1] + " " + f[2]) : null;
            // A class is left out when src/main/java already holds R$<class>.java for this
            // package, so it is not defined twice.
            if (found != null && !Files.exists(base.resolve("src/main/java/" + dir + "/R$" + f[1] + ".java"))) {
                types.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], found);
            }
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n");
            type.getValue().forEach((name, value) -> {
                String[] v = value.split(" ", 2);
                // A styleable value such as "{ 0x7f01, 0x7f02 }" is written as {0x7f01, 0x7f02}.
                java.append("    public static final ").append(v[0]).append(' ').append(name).append(" = ")
                        .append(v[1].replace("{ ", "{").replace(" }", "}")).append(";\n");
            });
            java.append("  }\n");
        }
        Files.createDirectories(gen.resolve(dir));
        // Written even when nothing matched, giving an R with no nested classes.
        Files.writeString(gen.resolve(dir + "/R.java"), java.append("}\n").toString());
    }

    /**
     * Copies each jar entry into the directory, skipping directories, the jar manifest and
     * module-info classes, which each jar may carry at the same path. REPLACE_EXISTING lets a
     * later jar overwrite an earlier one's file and lets the step rerun over old output.
     */
    static void unzip(InputStream jar, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) {
                    continue;
                }
                Path out = into.resolve(n);
                Files.createDirectories(out.getParent());
                Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
