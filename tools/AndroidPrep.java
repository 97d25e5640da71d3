/*
 * Prepares an Android library and resource setup for a Maven build, driven entirely from main with
 * only static helpers and no shared state. The manifest copy is written first because the aapt
 * call and the Robolectric properties both point at it. Each AAR is unzipped before its jars are
 * extracted and its res tree patched, and all of that happens before aapt runs. A failed aapt run
 * throws, so the properties file is only written after resources were built.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Android build step for a plain Maven build (run by exec-maven-plugin in generate-sources as
 * {@code java tools/AndroidPrep.java <basedir> <buildDir> <package> <framework-res.apk> <minSdk> <targetSdk>}).
 *
 * <ol>
 *   <li>Writes target/AndroidManifest.xml (src/main/AndroidManifest.xml plus package and uses-sdk
 *       if missing); aapt and Robolectric use that copy.</li>
 *   <li>Explodes every AAR that maven-dependency-plugin copied to {@code <buildDir>/aar/main} and
 *       {@code <buildDir>/aar/test} into {@code <buildDir>/aar/exploded/<name>}.</li>
 *   <li>Extracts each AAR's classes.jar (and libs/*.jar) into target/classes (main AARs) or
 *       target/test-classes (test-only AARs such as androidx.test:monitor), so they are on the
 *       compile and test class paths.</li>
 *   <li>Runs aapt once over src/main/res plus every AAR's res, generating R.java for the app
 *       package and (--extra-packages) for every library package, and the binary resources
 *       file {@code <buildDir>/resources.ap_}.</li>
 *   <li>Writes target/test-classes/com/android/tools/test_config.properties so Robolectric uses
 *       the manifest and the .ap_ (binary resources).</li>
 * </ol>
 */
public class AndroidPrep {
    public static void main(String[] args) throws Exception {
        // Exactly six positional arguments are required; there are no defaults.
        if (args.length != 6) {
            throw new IllegalArgumentException(
                    "usage: AndroidPrep <basedir> <buildDir> <package> <framework-res.apk> <minSdk> <targetSdk>");
        }
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path build = Paths.get(args[1]).toAbsolutePath();
        String appPackage = args[2];
        // This path is left as given rather than made absolute, so a relative path resolves
        // against the working directory, which aapt inherits.
        Path framework = Paths.get(args[3]);
        String minSdk = args[4];
        String targetSdk = args[5];

        Path manifest = writeManifest(base.resolve("src/main/AndroidManifest.xml"),
                build.resolve("AndroidManifest.xml"), appPackage, minSdk, targetSdk);
        Path appRes = base.resolve("src/main/res");
        Path appAssets = base.resolve("src/main/assets");
        Path exploded = build.resolve("aar/exploded");
        Path classes = build.resolve("classes");
        Path testClasses = build.resolve("test-classes");
        Path rDir = build.resolve("generated-sources/r");
        Path apk = build.resolve("resources.ap_");

        // Clearing first keeps files from AARs unpacked in an earlier run out of this run, because
        // unzip only adds or overwrites files.
        deleteTree(exploded);
        List<Path> resDirs = new ArrayList<>();
        Set<String> libPackages = new LinkedHashSet<>();
        // The aars list is sorted, so the order of the -S arguments and of --extra-packages is the
        // same on every run.
        for (Path aar : aars(build.resolve("aar/main"))) {
            Path dir = explode(aar, exploded);
            extractJars(dir, classes);
            // Only main AARs contribute resources; the id rewrite has to happen here, before aapt
            // reads the files.
            if (Files.isDirectory(dir.resolve("res"))) {
                rewriteIdShorthand(dir.resolve("res"));
                resDirs.add(dir.resolve("res"));
            }
            // A library without a manifest or package attribute gets no R class, the app's own
            // package is already the main R, and the set drops a package shared by two AARs.
            String pkg = packageOf(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && !pkg.equals(appPackage)) {
                libPackages.add(pkg);
            }
        }
        // Test-only AARs contribute classes only; their res and manifest are ignored.
        for (Path aar : aars(build.resolve("aar/test"))) {
            extractJars(explode(aar, exploded), testClasses);
        }

        // Emptying the R output keeps R.java files for libraries that are no longer present from
        // being compiled.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // The -f flag lets aapt overwrite the previous resources.ap_, and -m writes R.java into
        // package directories under the -J folder.
        List<String> cmd = new ArrayList<>(List.of(
                "aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(),
                "-I", framework.toString(),
                "-S", appRes.toString()));
        // The optional stubs res tree goes in ahead of the AAR res dirs.
        Path stubRes = base.resolve("stubs/android/res");
        if (Files.isDirectory(stubRes)) {
            cmd.add("-S");
            cmd.add(stubRes.toString());
        }
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(appAssets)) {
            cmd.add("-A");
            cmd.add(appAssets.toString());
        }
        if (!libPackages.isEmpty()) {
            cmd.add("--extra-packages");
            // The library packages are joined with colons, so packages a.b and c.d become
            // "a.b:c.d".
            cmd.add(String.join(":", libPackages));
        }
        cmd.addAll(List.of("-J", rDir.toString(), "-F", apk.toString()));
        // Using inheritIO sends aapt's output to the Maven log, and waitFor blocks until it exits.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed (exit " + p.exitValue() + "): " + String.join(" ", cmd));
        }

        // The manifest and apk paths written here are absolute, because base and build were made
        // absolute, so the test JVM's working directory does not matter.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + manifest + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=" + appPackage + "\n",
                StandardCharsets.UTF_8);
        System.out.println("[AndroidPrep] " + resDirs.size() + " AAR res dirs, R for " + appPackage
                + " + " + libPackages + "; resources: " + apk);
    }

    /**
     * Copies the manifest to target/AndroidManifest.xml, adding package="..." (Gradle projects keep
     * it in build.gradle as namespace; aapt v1 and Robolectric need it in the manifest) and a
     * uses-sdk element when they are missing.
     */
    private static Path writeManifest(Path src, Path dest, String pkg, String minSdk, String targetSdk)
            throws IOException {
        // The source must contain "<manifest". The PACKAGE check only looks inside that start tag,
        // so a package attribute on another element does not count.
        String xml = Files.readString(src, StandardCharsets.UTF_8);
        if (!PACKAGE.matcher(xml).find()) {
            xml = xml.replaceFirst("<manifest\\b", "<manifest package=\"" + pkg + "\"");
        }
        if (!xml.contains("<uses-sdk")) {
            // This finds the first '>' after "<manifest", so uses-sdk is inserted as the first
            // child. For "<manifest xmlns:android=\"...\">", the text up to and including that '>'
            // is kept and the element goes right after it.
            int endOfStartTag = xml.indexOf('>', xml.indexOf("<manifest"));
            xml = xml.substring(0, endOfStartTag + 1)
                    + "\n    <uses-sdk android:minSdkVersion=\"" + minSdk + "\" android:targetSdkVersion=\""
                    + targetSdk + "\" />"
                    + xml.substring(endOfStartTag + 1);
        }
        Files.createDirectories(dest.getParent());
        Files.writeString(dest, xml, StandardCharsets.UTF_8);
        return dest;
    }

    /**
     * A missing directory yields an empty list, so having no AARs of a kind is not an error.
     */
    private static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
    }

    private static Path explode(Path aar, Path explodedRoot) throws IOException {
        // For example, lib-1.0.aar unpacks to exploded/lib-1.0. An AAR present in both main and
        // test lands in the same directory, and its files are overwritten.
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = explodedRoot.resolve(name);
        unzip(aar, dir, e -> true);
        return dir;
    }

    /**
     * classes.jar is copied first and the libs jars follow in sorted order. A later jar replaces a
     * same-named entry from an earlier one, because unzip uses REPLACE_EXISTING.
     */
    private static void extractJars(Path aarDir, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(aarDir.resolve("classes.jar"))) {
            jars.add(aarDir.resolve("classes.jar"));
        }
        if (Files.isDirectory(aarDir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(aarDir.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // Jar manifests, module-info classes and multi-release version trees are skipped, so
            // only the base class files are merged into the shared output tree.
            unzip(jar, dest, n -> !n.equals("META-INF/MANIFEST.MF") && !n.endsWith("module-info.class")
                    && !n.startsWith("META-INF/versions/"));
        }
    }

    interface NameFilter {
        boolean accept(String name);
    }

    /**
     * Parents are created for every file because zips need not contain directory entries.
     * Files.copy reads from z only up to the end of the current entry.
     */
    private static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        Path root = dest.toAbsolutePath().normalize();
        try (InputStream in = Files.newInputStream(zip); ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) {
                    continue;
                }
                Path out = root.resolve(e.getName()).normalize();
                // An entry such as "../x" normalizes to a path outside root. It aborts the whole
                // extraction with an IOException instead of being written.
                if (!out.startsWith(root)) {
                    throw new IOException("bad zip entry " + e.getName() + " in " + zip);
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Group 1 keeps the name attribute along with its leading whitespace. Only self-closing tags
     * whose sole attribute is name match.
     */
    private static final Pattern ID_SHORTHAND = Pattern.compile("<id(\\s+name=\"[^\"]+\")\\s*/>");

    /**
     * Newer AARs (built by AAPT2-era tools, e.g. savedstate 1.1+, lifecycle 2.3+, activity 1.2+)
     * declare ids as {@code <id name="x"/>} in values/*.xml; aapt v1 only accepts
     * {@code <item type="id" name="x"/>} ("Found tag id where item is expected").
     */
    private static void rewriteIdShorthand(Path res) throws IOException {
        // Only .xml files whose parent directory name starts with "values" are checked, so
        // qualified folders such as values-v21 are included.
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml"))::iterator) {
                String xml = Files.readString(f, StandardCharsets.UTF_8);
                // For example, <id name="foo" /> becomes <item type="id" name="foo"/>. A file is
                // rewritten only when something changed.
                String fixed = ID_SHORTHAND.matcher(xml).replaceAll("<item type=\"id\"$1/>");
                if (!fixed.equals(xml)) {
                    Files.writeString(f, fixed, StandardCharsets.UTF_8);
                }
            }
        }
    }

    /**
     * The lazy [^>]*? stops at the end of the manifest start tag. The \s before "package" excludes
     * prefixed attributes such as x:package.
     */
    private static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    private static String packageOf(Path manifest) throws IOException {
        if (!Files.isRegularFile(manifest)) {
            return null;
        }
        Matcher m = PACKAGE.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorting in reverse puts "a/b" before "a", so each directory is already empty when it
            // is deleted.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
