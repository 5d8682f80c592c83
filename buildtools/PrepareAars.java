/*
 * Runs the main scope and then the test scope, taking each scope's AARs in sorted file order, so
 * when two jars hold the same entry path the later jar's copy is the one left in the class folder.
 * Manifest and res/ entries land in target/aar-res/<name>. Only main AARs that have a package and
 * a res folder feed the two lists that steer aapt, and their values XML is rewritten in place
 * first. A single aapt run at the end links everything, and a non-zero exit code fails the step.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven (exec-maven-plugin, generate-sources): Maven never puts an AAR on a class
 * path, so this unpacks each AAR's classes.jar and libs/*.jar into target/classes (target/test-classes
 * for the test AARs), gathers each AAR's res/ and manifest package, and runs Debian's aapt to make R
 * for the app and every library package, and the resource package that Robolectric reads.
 * Arguments: the project folder, the framework-res.apk to link against.
 */
public class PrepareAars {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        // Both lists grow together, one entry each per qualifying main AAR, so the package list
        // and the extra -S folders stay in the same order.
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        for (String scope : new String[] {"main", "test"}) {
            Path aars = target.resolve("aars").resolve(scope);
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            Files.createDirectories(classes);
            if (!Files.isDirectory(aars)) continue;
            for (Path aar : list(aars)) {
                // Only a trailing .aar is removed, so lib-1.0.aar gives lib-1.0; the res folder is
                // keyed by this name alone, not by scope.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path res = target.resolve("aar-res").resolve(name);
                unpackAar(aar, classes, res);
                // The package is null when the AAR has no manifest or no package attribute; its
                // classes are still unpacked, but it adds no resources.
                String pkg = manifestPackage(res.resolve("AndroidManifest.xml"));
                if (scope.equals("main") && pkg != null && Files.isDirectory(res.resolve("res"))) {
                    packages.add(pkg);
                    patchValues(res.resolve("res"));
                    resDirs.add(res.resolve("res").toString());
                }
            }
        }
        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        // -f overwrites outputs, -m writes R into package folders under -J, and --auto-add-overlay
        // lets later -S folders add new resources. --extra-packages takes the colon-joined list
        // (a.b and c.d give a.b:c.d), so an R class is written for each library package.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-J", gen.toString(), "-F", target.resolve("app.ap_").toString(),
                "--extra-packages", String.join(":", packages),
                "-S", base.resolve("src/main/res").toString()));
        // The app's own res comes first, and aapt gives earlier -S folders precedence, so the
        // app's values win over any AAR's.
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    private static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> files = Files.list(dir)) {
            // Only names ending in .aar are kept, and sorting fixes the unpack order;
            // try-with-resources closes the directory stream that Files.list holds open.
            return files.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Classes go into the class folder; the manifest and res/ into their own folder. */
    private static void unpackAar(Path aar, Path classes, Path res) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String n = entry.getName();
                if (entry.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        unpackJar(in, classes);
                    }
                } else if (n.equals("AndroidManifest.xml") || n.startsWith("res/")) {
                    // The entry name is the relative target, so res/values/values.xml goes to
                    // <res>/res/values/values.xml; copy closes the stream.
                    copy(zip.getInputStream(entry), res.resolve(n));
                }
            }
        }
    }

    private static void unpackJar(InputStream jar, Path classes) throws IOException {
        ZipInputStream in = new ZipInputStream(jar);
        for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/MANIFEST")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Files.copy reads only to the end of the current entry, and REPLACE_EXISTING lets a
            // later jar overwrite a file with the same path.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void copy(InputStream in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        try (in) {
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // This is a regex on the raw text, not an XML parse: the first package="..." anywhere in
        // the file wins, and a single-quoted value is not found.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** What aapt v1 rejects in these AARs' resources: the short id form, a format on an android: attr. */
    private static void patchValues(Path res) throws IOException {
        File[] dirs = res.toFile().listFiles((d, n) -> n.startsWith("values"));
        if (dirs == null) return;
        Pattern androidAttr = Pattern.compile("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
        for (File dir : dirs) {
            File[] xmls = dir.listFiles((d, n) -> n.endsWith(".xml"));
            for (File xml : xmls == null ? new File[0] : xmls) {
                String text = Files.readString(xml.toPath(), StandardCharsets.UTF_8);
                String patched = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // <attr name="android:textSize" format="dimension"/> becomes <attr
                // name="android:textSize"/>; the next rule makes the same change when format comes
                // before name.
                patched = androidAttr.matcher(patched).replaceAll("$1");
                patched = patched.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                // A file is written only when a rule matched, so a second run finds nothing to
                // change and writes nothing.
                if (!patched.equals(text)) Files.writeString(xml.toPath(), patched, StandardCharsets.UTF_8);
            }
        }
    }
}
