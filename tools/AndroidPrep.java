// Build-time helper, run by exec-maven-plugin as `java tools/AndroidPrep.java ...` (JDK 11+ source launcher).
// Does what the Android Gradle plugin would do for a unit-test build:
//  1. explodes classes.jar (+ libs/*.jar) of every unpacked AAR: target/aar/main/* -> target/classes,
//     target/aar/test/* -> target/test-classes
//  2. copies each AAR's res/ to target/android/res/<aar>, dropping what Debian's aapt (API 29 framework)
//     cannot link: res dirs qualified -v30 and higher, and attributes/items/refs that name android:
//     resources missing from framework-res.apk (android:lStar etc.)
//  3. merges the app manifest with every AAR manifest (application children, permissions) ->
//     target/android/AndroidManifest.xml
//  4. runs aapt package: R.java for the app + every library package that has resources,
//     and the resource APK target/android/resources.ap_
//  5. writes com/android/tools/test_config.properties (Robolectric binary resources mode)
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Runs as one static pass: main drives the steps in order, and the static fields are shared state
 * that earlier steps fill and later ones read (fw by the resource filters, navNames by R
 * generation, warnings printed at the end).
 */
public class AndroidPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final String TOOLS_NS = "http://schemas.android.com/tools";
  /**
   * Highest -vNN qualifier kept. It can be overridden with --maxApi=NN. At the default of 29, a
   * dir such as values-v30 is dropped.
   */
  static int maxApi = 29;
  /**
   * Filled from the cached framework name list. An android: reference or attribute whose name is
   * not in this set counts as unlinkable and is stripped.
   */
  static Set<String> fw = new HashSet<>(); // "attr/lStar", "style/Theme.Material", ...
  static List<String> warnings = new ArrayList<>();
  /**
   * Base names of every navigation XML that filterRes sees across the app and library res trees.
   * As a TreeSet it stays sorted and free of duplicates for the generated alias class.
   */
  static Set<String> navNames = new TreeSet<>();

  public static void main(String[] a) throws Exception {
    Map<String, String> o = new HashMap<>();
    // Each argument must look like --key=value, since substring(2) drops the two leading dashes:
    // --target=/x maps target to /x. An argument without '=' gives indexOf -1, and substring then
    // throws.
    for (String s : a) { int i = s.indexOf('='); o.put(s.substring(2, i), s.substring(i + 1)); }
    // basedir, target, package, aapt and framework have no defaults. A missing basedir or target
    // makes Paths.get fail here with a NullPointerException.
    Path base = Paths.get(o.get("basedir")), target = Paths.get(o.get("target"));
    String pkg = o.get("package"), aapt = o.get("aapt"), framework = o.get("framework");
    if (o.containsKey("maxApi")) maxApi = Integer.parseInt(o.get("maxApi"));
    long t0 = System.currentTimeMillis();
    // Both tools are checked before any work, so a missing install fails at once with the install
    // hint.
    if (!Files.exists(Paths.get(framework)))
      throw new IllegalStateException(framework + " missing: apt-get install aapt android-framework-res");
    // Only a launch failure (IOException) is turned into the hint. The exit code of aapt version
    // is not looked at.
    try { new ProcessBuilder(aapt, "version").redirectErrorStream(true).start().waitFor(); }
    catch (IOException e) { throw new IllegalStateException("'" + aapt + "' not runnable: apt-get install aapt android-framework-res", e); }
    // Unzipping runs first because every later step reads the unpacked directories. Each list
    // follows the sorted .aar file names.
    List<Path> mainAars = unzipAars(target.resolve("aar/main")), testAars = unzipAars(target.resolve("aar/test"));

    // 1. classes
    int n1 = explode(mainAars, target.resolve("classes"));
    // explode keeps its META-INF owner map per call, so collisions are reported only within one
    // scope, not between main and test.
    int n2 = explode(testAars, target.resolve("test-classes"));
    System.out.printf("[android-prep] exploded %d main AARs (%d entries) into target/classes, %d test AARs (%d entries) into target/test-classes%n",
        mainAars.size(), n1, testAars.size(), n2);

    // 2. framework resource names (what aapt can link against)
    Path fwList = target.resolve("android/framework-res-names.txt");
    Files.createDirectories(fwList.getParent());
    // The name list is cached under target and only regenerated when the file is absent. A
    // different framework file is picked up only after that file is removed.
    if (!Files.exists(fwList)) {
      Process p = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
      // A dump line of the form spec resource 0x… android:attr/lStar: … yields attr/lStar. The
      // type must be lowercase letters, and the name stops at the next colon or whitespace.
      Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+/[^:\\s]+):");
      Set<String> names = new TreeSet<>();
      try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
        for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) names.add(m.group(1)); }
      }
      // An empty set also counts as failure, because an empty list would make every android:
      // reference look unknown and strip them all.
      if (p.waitFor() != 0 || names.isEmpty()) throw new IllegalStateException("aapt dump resources " + framework + " failed");
      Files.write(fwList, names);
    }
    fw.addAll(Files.readAllLines(fwList));

    // 3. resources
    Path resOut = target.resolve("android/res");
    // The output tree is wiped each run, so resources removed or newly dropped since the last run
    // do not linger as -S input.
    deleteTree(resOut);
    List<Path> resDirs = new ArrayList<>();
    Path appRes = base.resolve("src/main/res");
    // The app's res goes first, as 0-app, so it wins every clash under aapt's first-match rule.
    // Its drops go to a throwaway map, so they are filtered but not reported.
    if (Files.isDirectory(appRes)) { Path out = resOut.resolve("0-app"); filterRes(appRes, out, new TreeMap<>()); resDirs.add(out); }
    LinkedHashSet<String> extraPackages = new LinkedHashSet<>();
    Map<String, Integer> dropped = new TreeMap<>();
    List<Path> allAars = new ArrayList<>(mainAars); allAars.addAll(testAars);
    // aapt1: with several -S the first match wins. Gradle lets a library override its dependencies, so put
    // dependents first. A library's R.txt also lists its dependencies' symbols, so more R.txt lines ~ later in
    // the dependency chain (material > appcompat > core): sort by that, descending.
    List<Path> resOrder = new ArrayList<>(allAars);
    Map<Path, Long> rCount = new HashMap<>();
    // Example: a library whose R.txt has 5000 lines sorts before one with 3000. An AAR without
    // R.txt counts 0 and goes last, and ties fall back to the path string so the order is stable.
    for (Path aar : resOrder) { Path r = aar.resolve("R.txt"); rCount.put(aar, Files.exists(r) ? Files.lines(r).count() : 0L); }
    resOrder.sort(Comparator.comparing((Path x) -> -rCount.get(x)).thenComparing(Path::toString));
    for (Path aar : resOrder) {
      Path res = aar.resolve("res");
      String libPkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      // An R.txt that exists but is empty counts as having no symbols.
      boolean hasSymbols = Files.exists(aar.resolve("R.txt")) && Files.size(aar.resolve("R.txt")) > 0;
      // hasAny skips res trees that hold only empty folders. The output name joins scope and AAR
      // dir, e.g. main-<g>.<a>-<v>, so the same library in main and test gets separate dirs.
      if (Files.isDirectory(res) && hasAny(res)) {
        Path out = resOut.resolve(aar.getParent().getFileName() + "-" + aar.getFileName());
        filterRes(res, out, dropped);
        resDirs.add(out);
      }
      // A library package gets an R only when it differs from the app package and has symbols or a
      // res dir. The LinkedHashSet collapses duplicates and keeps first-seen order.
      if (libPkg != null && !libPkg.equals(pkg) && (hasSymbols || Files.isDirectory(res))) extraPackages.add(libPkg);
    }
    if (!dropped.isEmpty()) System.out.println("[android-prep] dropped for aapt/API " + maxApi + ": " + dropped);

    // assets
    Path assetsOut = target.resolve("android/assets");
    deleteTree(assetsOut); Files.createDirectories(assetsOut);
    // Libraries are copied first (main, then test) and the app last. A later file with the same
    // relative path overwrites an earlier one, so the app's assets win.
    for (Path aar : allAars) copyTree(aar.resolve("assets"), assetsOut);
    copyTree(base.resolve("src/main/assets"), assetsOut);

    // 4. manifest
    Path manifest = target.resolve("android/AndroidManifest.xml");
    mergeManifests(base.resolve("src/main/AndroidManifest.xml"), allAars, pkg, manifest);

    // 5. aapt
    Path rAll = target.resolve("android/r-all");
    deleteTree(rAll); Files.createDirectories(rAll);
    Path apk = target.resolve("android/resources.ap_");
    // -m creates package directories under -J, --auto-add-overlay lets resources found only in
    // later -S dirs be added, and --output-text-symbols writes the R.txt that is read back below
    // for library ids.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
        "-M", manifest.toString(), "-I", framework, "-F", apk.toString(), "-J", rAll.toString(),
        "--output-text-symbols", target.resolve("android").toString()));
    // -A is passed only when at least one asset file exists.
    if (hasAny(assetsOut)) { cmd.add("-A"); cmd.add(assetsOut.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // NOTE: not --extra-packages: aapt1 would write a full copy of the app R (2.3 MB here) for each of the
    // ~70 library packages (167 MB of Java). Library R classes are generated below from each AAR's R.txt,
    // holding only that library's symbols, with the ids of the app's R.txt (what AGP did with aapt1).
    Files.writeString(target.resolve("android/aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // With stderr merged, all output is read before waitFor, so aapt cannot block on a full pipe
    // while this thread waits.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    Files.writeString(target.resolve("android/aapt-output.txt"), out);
    if (rc != 0) {
      // Output over 20000 characters is cut for the console. The full text is already in
      // aapt-output.txt.
      System.err.println(out.length() > 20000 ? out.substring(0, 20000) + "\n...(see target/android/aapt-output.txt)" : out);
      throw new IllegalStateException("aapt failed (rc=" + rc + "); command in target/android/aapt-command.txt");
    }
    // app R -> generated-sources/r (javac + kotlinc), library Rs -> generated-sources/r-libs (javac only)
    Path rApp = target.resolve("generated-sources/r"), rLibs = target.resolve("generated-sources/r-libs");
    deleteTree(rApp); deleteTree(rLibs);
    Path appRel = Paths.get(pkg.replace('.', '/'));
    try (Stream<Path> s = Files.walk(rAll)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path rel = rAll.relativize(f);
        // A file goes to rApp only when its parent dir equals the app package path: with package
        // com.example.app, com/example/app/R.java goes there, and every other package lands in
        // r-libs.
        Path dst = (rel.getParent() != null && rel.getParent().equals(appRel) ? rApp : rLibs).resolve(rel);
        Files.createDirectories(dst.getParent());
        Files.copy(f, dst, StandardCopyOption.REPLACE_EXISTING);
        // navNames was filled during filterRes, so it is complete here. Each R.java copied gets
        // the navigation alias when any nav graph exists.
        if (!navNames.isEmpty() && dst.getFileName().toString().equals("R.java")) addNavigationAlias(dst);
      }
    }

    // --rCopies=a.b,c.d: the app R again under other packages (modules that share the app's resources)
    Path appR = rApp.resolve(appRel).resolve("R.java");
    // Without the option, split gives one empty string, which isEmpty skips. A copy is also
    // skipped when aapt wrote no app R.
    for (String copy : o.getOrDefault("rCopies", "").split(",")) {
      if (copy.isEmpty() || !Files.exists(appR)) continue;
      Path dst = rApp.resolve(copy.replace('.', '/')).resolve("R.java");
      Files.createDirectories(dst.getParent());
      // Only the exact package declaration is rewritten. Any other mention of the app package in
      // the file stays.
      Files.writeString(dst, Files.readString(appR).replace("package " + pkg + ";", "package " + copy + ";"));
    }
    Map<String, String> appSymbols = new HashMap<>();
    for (String l : Files.readAllLines(target.resolve("android/R.txt"))) {
      // An R.txt line reads type, class, name, value, e.g. int string app_name 0x…, which is keyed
      // as string app_name. The limit of 4 keeps a styleable array's whole brace list as one
      // value.
      String[] p4 = l.split(" ", 4);
      if (p4.length == 4) appSymbols.put(p4[1] + " " + p4[2], p4[3]);
    }
    int missing = 0;
    Map<String, Path> pkgToAar = new LinkedHashMap<>();
    for (Path aar : allAars) {
      String libPkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
      // putIfAbsent keeps the first AAR per package in main-then-test order, so a test AAR sharing
      // a main package does not feed that package's R.
      if (libPkg != null && extraPackages.contains(libPkg) && Files.exists(aar.resolve("R.txt"))) pkgToAar.putIfAbsent(libPkg, aar);
    }
    for (Map.Entry<String, Path> en : pkgToAar.entrySet()) missing += writeLibraryR(en.getKey(), en.getValue().resolve("R.txt"), appSymbols, rLibs);
    // Each missing symbol was written as 0 or an empty array, so code using it compiles but gets
    // no real resource.
    if (missing > 0) warnings.add(missing + " library R symbols have no resource in the APK (dropped -v30+ resources?); they are 0 / empty");

    // 6. Robolectric build-system API properties
    Path cfg = target.resolve("generated-test-resources/android/com/android/tools/test_config.properties");
    Files.createDirectories(cfg.getParent());
    Properties props = new Properties();
    props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
    // Robolectric 4.18.1's DefaultManifestFactory reads only these three keys (android_merged_assets and
    // android_merged_resources are gone); assets therefore go into the APK via aapt -A.
    props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
    props.setProperty("android_custom_package", pkg);
    // Properties.store escapes the backslashes and colons in the absolute paths, and the file is
    // read back as a properties file.
    try (Writer w = Files.newBufferedWriter(cfg)) { props.store(w, "generated by tools/AndroidPrep.java"); }

    // Warnings are printed after everything else, so they are not buried in the per-step output.
    for (String w : warnings) System.out.println("[android-prep] WARNING " + w);
    System.out.printf("[android-prep] aapt: %d res dirs, %d extra R packages; done in %d ms%n",
        resDirs.size(), extraPackages.size(), System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------- AAR files
  /** target/aar/<scope>/<g>.<a>-<v>.aar -> target/aar/<scope>/<g>.<a>-<v>/ (re-done only when the .aar is newer) */
  static List<Path> unzipAars(Path dir) throws IOException {
    List<Path> out = new ArrayList<>();
    if (!Files.isDirectory(dir)) return out;
    List<Path> aars;
    try (Stream<Path> s = Files.list(dir)) { aars = s.filter(f -> f.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
    for (Path aar : aars) {
      String n = aar.getFileName().toString();
      // Drops the four-character .aar suffix, so x-1.0.aar unpacks into x-1.0.
      Path d = dir.resolve(n.substring(0, n.length() - 4));
      Path stamp = d.resolve(".unzipped");
      // The AAR is redone when the stamp is missing or older than the .aar. Otherwise the earlier
      // unpack is reused as is.
      if (!Files.exists(stamp) || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        deleteTree(d);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
          for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            if (e.isDirectory()) continue;
            Path f = d.resolve(e.getName()).normalize();
            // normalize plus startsWith rejects entries such as ../x that would land outside d,
            // and this fails the whole unzip.
            if (!f.startsWith(d)) throw new IOException("bad entry " + e.getName());
            Files.createDirectories(f.getParent());
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
          }
        }
        // This covers an archive with no file entries, so the stamp can still be written.
        Files.createDirectories(d);
        // The stamp is written last, so an unzip that stops partway leaves no stamp and is redone
        // on the next run.
        Files.writeString(stamp, "");
      }
      out.add(d);
    }
    return out;
  }

  // ---------------------------------------------------------------- classes
  static int explode(List<Path> aars, Path dest) throws IOException {
    Files.createDirectories(dest);
    Map<String, String> metaOwner = new HashMap<>();
    int n = 0;
    for (Path aar : aars) {
      List<Path> jars = new ArrayList<>();
      // classes.jar comes before the sorted libs jars, so a libs entry with the same name
      // overwrites it. Across AARs, later ones overwrite earlier ones.
      if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
      if (Files.isDirectory(aar.resolve("libs"))) try (Stream<Path> s = Files.list(aar.resolve("libs"))) {
        s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
      for (Path jar : jars) try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String name = e.getName();
          if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.endsWith("module-info.class")) continue;
          if (name.startsWith("META-INF/")) {
            // Owners are compared by AAR name, so two jars of one AAR overwrite each other's
            // META-INF files without a warning.
            String prev = metaOwner.put(name, aar.getFileName().toString());
            if (prev != null && !prev.equals(aar.getFileName().toString()))
              warnings.add("META-INF collision " + name + ": " + prev + " overwritten by " + aar.getFileName());
          }
          Path f = dest.resolve(name);
          Files.createDirectories(f.getParent());
          Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
          // Counts every file written, including ones that overwrite an earlier entry.
          n++;
        }
      }
    }
    return n;
  }

  // ---------------------------------------------------------------- resources
  static final Pattern VERSION_Q = Pattern.compile("^v(\\d+)$");
  static final Pattern REF = Pattern.compile("[@?]\\+?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");
  /**
   * Group 1 catches android:x= in element attributes, and group 2 catches name="android:x" in
   * values items.
   */
  static final Pattern ATTR_NAME = Pattern.compile("android:([A-Za-z0-9_]+)\\s*=|name=\"android:([A-Za-z0-9_]+)\"");

  /**
   * Shared by collectMacros and inlineMacros, and cleared per res tree, so one library's macros
   * never resolve another's references.
   */
  static Map<String, String> macros = new HashMap<>();
  static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  /** aapt2-only <macro>: collect the definitions of one res/ tree so @macro/x can be inlined for aapt1 */
  static void collectMacros(Path res) throws IOException {
    macros.clear();
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML files whose parent dir name starts with values are scanned for definitions.
      for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String x = Files.readString(f);
        if (!x.contains("<macro")) continue;
        // A definition whose body holds any tag does not match and is not collected.
        Matcher m = MACRO_DEF.matcher(x);
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String inlineMacros(String x) {
    // Up to 10 passes resolve macros that refer to other macros. An unknown name is replaced by
    // itself, so it stays as @macro/x, and quoteReplacement keeps $ and backslashes in values
    // literal.
    for (int i = 0; i < 10 && x.contains("@macro/"); i++) {
      x = MACRO_REF.matcher(x).replaceAll(mr -> Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group())));
    }
    return x;
  }

  static void filterRes(Path res, Path out, Map<String, Integer> dropped) throws Exception {
    // Macros are gathered before any file is rewritten, because a reference may sit in a different
    // file from its definition.
    collectMacros(res);
    try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res)) {
      for (Path dir : dirs) {
        if (!Files.isDirectory(dir)) continue;
        String dn = dir.getFileName().toString();
        int api = 0;
        // The last vNN part wins: values-night-v31 splits into values, night, v31 and gives api
        // 31. A dir with no version part keeps api 0.
        for (String q : dn.split("-")) { Matcher m = VERSION_Q.matcher(q); if (m.matches()) api = Integer.parseInt(m.group(1)); }
        if (api > maxApi) { dropped.merge("dir " + dn, 1, Integer::sum); continue; }
        // Debian aapt (aapt1) has no 'navigation' resource type: compile nav graphs as 'xml' resources and
        // add an R.navigation alias class afterwards (NavInflater only needs an XML resource id).
        boolean nav = dn.equals("navigation") || dn.startsWith("navigation-");
        // navigation becomes xml and navigation-land becomes xml-land, keeping any qualifiers.
        Path od = out.resolve(nav ? "xml" + dn.substring("navigation".length()) : dn);
        Files.createDirectories(od);
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
          for (Path f : files) {
            Path of = od.resolve(f.getFileName().toString());
            if (f.toString().endsWith(".xml")) {
              String xml = Files.readString(f, StandardCharsets.UTF_8);
              if (nav) navNames.add(f.getFileName().toString().replaceFirst("\\.xml$", ""));
              boolean changed = false;
              if (xml.contains("@navigation/")) { xml = xml.replace("@navigation/", "@xml/"); changed = true; }
              if (xml.contains("@macro/")) { xml = inlineMacros(xml); changed = true; }
              boolean values = dn.startsWith("values");
              // aapt1 does not resolve forward @id/x references (aapt2 does): make them @+id/x
              if (!values && xml.contains("\"@id/")) { xml = xml.replace("\"@id/", "\"@+id/"); changed = true; }
              // Values files always take the DOM path, because fixElement also rewrites <id> and
              // fraction <dimen> and drops <macro>. Other XML takes it only when needsFix finds an
              // unknown android: name.
              if (values || needsFix(xml)) { Files.writeString(of, fixXml(xml, f, dropped), StandardCharsets.UTF_8); continue; }
              if (changed) { Files.writeString(of, xml, StandardCharsets.UTF_8); continue; }
            }
            // Non-XML files, and XML that needed no change, are copied byte for byte.
            Files.copy(f, of, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
    }
  }

  static boolean knownRef(String type, String name) {
    // A reference without a type, such as ?android:textColor, is looked up as an attr.
    return fw.contains((type == null ? "attr" : type) + "/" + name);
  }

  static boolean needsFix(String xml) {
    // A text scan that decides whether the slower DOM rewrite is needed. It returns at the first
    // unknown name.
    Matcher m = REF.matcher(xml);
    while (m.find()) if (!knownRef(m.group(1), m.group(2))) return true;
    m = ATTR_NAME.matcher(xml);
    while (m.find()) {
      String n = m.group(1) != null ? m.group(1) : m.group(2);
      if (!fw.contains("attr/" + n)) return true;
    }
    return false;
  }

  static boolean badValue(String v) {
    Matcher m = REF.matcher(v);
    while (m.find()) if (!knownRef(m.group(1), m.group(2))) return true;
    return false;
  }

  static String fixXml(String xml, Path src, Map<String, Integer> dropped) throws Exception {
    // Parses the string already edited by filterRes, not the file, so the macro, navigation and id
    // edits survive.
    Document d = parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    fixElement(d.getDocumentElement(), dropped);
    return serialize(d);
  }

  static void fixElement(Element e, Map<String, Integer> dropped) {
    NamedNodeMap attrs = e.getAttributes();
    // Walks backwards because removing an attribute shifts the later indexes of the live
    // NamedNodeMap.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr at = (Attr) attrs.item(i);
      boolean drop = (ANDROID_NS.equals(at.getNamespaceURI()) && !fw.contains("attr/" + at.getLocalName()))
          || badValue(at.getValue());
      // The report key is the local name for an android: attribute, or else the offending value.
      if (drop) { dropped.merge("android:" + (ANDROID_NS.equals(at.getNamespaceURI()) ? at.getLocalName() : at.getValue()), 1, Integer::sum); e.removeAttributeNode(at); }
    }
    // Children are collected first, because removing or replacing a node while following
    // getNextSibling would break the walk.
    List<Element> kids = new ArrayList<>();
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) kids.add((Element) c);
    Set<String> styleableAttrs = new HashSet<>();
    for (Element k : kids) {
      String name = k.getAttribute("name");
      String tag = k.getTagName();
      boolean drop = false;
      if (e.getTagName().equals("resources")) {
        if (tag.equals("macro") || tag.equals("overlayable")) { dropped.merge("<" + tag + ">", 1, Integer::sum); e.removeChild(k); continue; }
        // Example: <dimen name="w">50%</dimen> becomes <item type="dimen" name="w"
        // format="fraction">50%</item>. A bare number such as 12 also matches and is converted the
        // same way.
        if (tag.equals("dimen") && k.getTextContent().trim().matches("-?[0-9.]+%p?")) { // aapt2 allows fractions in <dimen>
          Element item = e.getOwnerDocument().createElement("item");
          item.setAttribute("type", "dimen"); item.setAttribute("name", name); item.setAttribute("format", "fraction");
          item.setTextContent(k.getTextContent().trim());
          e.replaceChild(item, k); continue;
        }
        if (tag.equals("id")) { // aapt2 shorthand <id name="x"/> -> <item type="id" name="x"/>
          Element item = e.getOwnerDocument().createElement("item");
          item.setAttribute("type", "id"); item.setAttribute("name", name);
          e.replaceChild(item, k); continue;
        }
      }
      if (e.getTagName().equals("declare-styleable") && tag.equals("attr") && name.startsWith("android:") && k.hasAttribute("format")) {
        // With format and any enum or flag children removed, the entry only refers to the
        // framework attr instead of redefining it.
        k.removeAttribute("format"); // aapt1: "Attribute android:x has already been defined"
        while (k.getFirstChild() != null) k.removeChild(k.getFirstChild());
      }
      // Names are tracked per declare-styleable call, so within one styleable the first occurrence
      // stays and later ones are removed.
      if (e.getTagName().equals("declare-styleable") && tag.equals("attr") && !styleableAttrs.add(name)) {
        dropped.merge("duplicate styleable attr", 1, Integer::sum); e.removeChild(k); continue;
      }
      if ((tag.equals("attr") || tag.equals("item") || tag.equals("public")) && name.startsWith("android:")
          && !fw.contains("attr/" + name.substring(8))) drop = true;
      if (!drop && tag.equals("item") && badValue(k.getTextContent())) drop = true;
      // Only kept children are visited recursively. A removed child's subtree is not scanned.
      if (drop) { dropped.merge("<" + tag + " " + (name.isEmpty() ? k.getTextContent().trim() : name) + ">", 1, Integer::sum); e.removeChild(k); }
      else fixElement(k, dropped);
    }
  }

  // ---------------------------------------------------------------- manifest
  static void mergeManifests(Path appManifest, List<Path> aars, String pkg, Path out) throws Exception {
    Document app = parse(Files.newInputStream(appManifest));
    Element root = app.getDocumentElement();
    // A manifest without a package attribute gets the package argument, which aapt needs for R.
    if (root.getAttribute("package").isEmpty()) root.setAttribute("package", pkg);
    Element appEl = first(root, "application");
    // An application element is created when missing, so library components have a place to go.
    if (appEl == null) { appEl = app.createElement("application"); root.appendChild(appEl); }
    Map<String, Element> comps = new HashMap<>();
    // The key is tag plus the fully qualified name, e.g. activity|com.example.app.Main, so
    // relative and full names of the same class meet.
    for (Element c : children(appEl)) comps.put(c.getTagName() + "|" + fqName(c, pkg), c);
    Set<String> top = new HashSet<>();
    for (Element c : children(root)) top.add(c.getTagName() + "|" + c.getAttributeNS(ANDROID_NS, "name"));
    for (Path aar : aars) {
      Path mf = aar.resolve("AndroidManifest.xml");
      if (!Files.exists(mf)) continue;
      Element lib = parse(Files.newInputStream(mf)).getDocumentElement();
      String libPkg = lib.getAttribute("package");
      for (Element c : children(lib)) {
        String tag = c.getTagName();
        // Only these four root tags are copied from library manifests. Other root children are
        // ignored.
        if (Set.of("uses-permission", "uses-permission-sdk-23", "permission", "uses-feature").contains(tag)) {
          if (isRemove(c)) continue;
          // top.add returns false for a name already present. New entries go in before
          // application, so they stay ahead of it.
          if (top.add(tag + "|" + c.getAttributeNS(ANDROID_NS, "name"))) root.insertBefore(app.importNode(c, true), appEl);
        } else if (tag.equals("application")) {
          for (Element comp : children(c)) {
            if (isRemove(comp)) continue;
            String key = comp.getTagName() + "|" + fqName(comp, libPkg);
            Element existing = comps.get(key);
            if (existing == null) {
              Element imp = (Element) app.importNode(comp, true);
              // A library's relative name would otherwise resolve against the app package, so it
              // is written out fully qualified with the library package.
              if (!comp.getAttributeNS(ANDROID_NS, "name").isEmpty()) imp.setAttributeNS(ANDROID_NS, "android:name", fqName(comp, libPkg));
              appEl.appendChild(imp);
              comps.put(key, imp);
            } else { // e.g. androidx.startup.InitializationProvider declared by several libraries: merge meta-data
              Set<String> have = new HashSet<>();
              for (Element k : children(existing)) have.add(k.getTagName() + "|" + k.getAttributeNS(ANDROID_NS, "name"));
              // Children are merged by tag and android:name, so when two libraries give meta-data
              // the same name, the first one stays.
              for (Element k : children(comp))
                if (!isRemove(k) && have.add(k.getTagName() + "|" + k.getAttributeNS(ANDROID_NS, "name"))) existing.appendChild(app.importNode(k, true));
            }
          }
        }
      }
    }
    // Runs before fixElement so tools: attributes and ${applicationId} placeholders are gone
    // before the framework-name check.
    cleanManifest(root, pkg);
    Map<String, Integer> dropped = new TreeMap<>();
    // Android attributes the framework list does not know are stripped from the manifest just as
    // from resources.
    fixElement(root, dropped);
    if (!dropped.isEmpty()) System.out.println("[android-prep] manifest: dropped for API " + maxApi + ": " + dropped);
    Files.createDirectories(out.getParent());
    Files.writeString(out, serialize(app), StandardCharsets.UTF_8);
  }

  static boolean isRemove(Element e) {
    String n = e.getAttributeNS(TOOLS_NS, "node");
    // Only remove and removeAll skip an element. Other tools:node values are merged like plain
    // elements.
    return n.equals("remove") || n.equals("removeAll");
  }

  static void cleanManifest(Element e, String pkg) {
    NamedNodeMap attrs = e.getAttributes();
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr at = (Attr) attrs.item(i);
      // Removes tools: attributes and the xmlns declaration that binds the tools namespace,
      // walking backwards for the same index reason as fixElement.
      if (TOOLS_NS.equals(at.getNamespaceURI()) || (TOOLS_NS.equals(at.getValue()) && at.getName().startsWith("xmlns:"))) { e.removeAttributeNode(at); continue; }
      // Example: ${applicationId}.provider becomes com.example.app.provider for package
      // com.example.app.
      if (at.getValue().contains("${applicationId}")) at.setValue(at.getValue().replace("${applicationId}", pkg));
    }
    for (Element c : children(e)) cleanManifest(c, pkg);
  }

  static String fqName(Element c, String pkg) {
    String n = c.getAttributeNS(ANDROID_NS, "name");
    // .Main and Main both become pkg.Main, a dotted name stays as it is, and an empty name stays
    // empty.
    if (n.startsWith(".")) return pkg + n;
    if (!n.isEmpty() && !n.contains(".")) return pkg + "." + n;
    return n;
  }

  static int writeLibraryR(String pkg, Path rTxt, Map<String, String> app, Path outRoot) throws IOException {
    Map<String, StringBuilder> classes = new TreeMap<>();
    int missing = 0;
    for (String l : Files.readAllLines(rTxt)) {
      String[] p = l.split(" ", 4);
      if (p.length < 4) continue;
      // Ids come from the app's R.txt, keyed by class and name, so library R fields match the ids
      // in the resource APK.
      String v = app.get(p[1] + " " + p[2]);
      // A symbol with no app id still gets a field, so library code compiles: int[] becomes an
      // empty array and everything else 0.
      if (v == null) { missing++; v = p[0].equals("int[]") ? "{ }" : "0"; }
      // Nav graphs were compiled as xml, so a navigation symbol takes the id of the xml resource
      // with the same name when that exists.
      if (navNames.contains(p[2]) && p[1].equals("navigation")) v = app.getOrDefault("xml " + p[2], v);
      // A TreeMap keyed by R.txt class keeps the inner classes sorted, and fields follow R.txt
      // line order within each class.
      classes.computeIfAbsent(p[1], k -> new StringBuilder())
          .append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(v).append(";\n");
    }
    StringBuilder sb = new StringBuilder("/* generated by tools/AndroidPrep.java from R.txt */\npackage " + pkg + ";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, StringBuilder> c : classes.entrySet())
      sb.append("  public static final class ").append(c.getKey()).append(" {\n    private ").append(c.getKey()).append("() {}\n").append(c.getValue()).append("  }\n");
    sb.append("}\n");
    Path f = outRoot.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, sb);
    return missing;
  }

  /** adds `public static final class navigation { int nav_graph = R.xml.nav_graph; }` to an aapt R.java */
  static void addNavigationAlias(Path rJava) throws IOException {
    String src = Files.readString(rJava);
    // The non-greedy match runs to the first closing brace indented by four spaces, which is where
    // the nested xml class ends.
    Matcher xmlClass = Pattern.compile("public static final class xml \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
    // An R.java without an xml class is left unchanged.
    if (!xmlClass.find()) return;
    StringBuilder sb = new StringBuilder("    public static final class navigation {\n");
    for (String n : navNames) {
      // Matches the name=value form with no spaces. A nav name with no xml field in this R is
      // skipped.
      Matcher m = Pattern.compile("public static final int " + Pattern.quote(n) + "=(0x[0-9a-f]+);").matcher(xmlClass.group(1));
      if (m.find()) sb.append("        public static final int ").append(n).append("=").append(m.group(1)).append(";\n");
    }
    sb.append("    }\n");
    // The alias class goes before the last brace, so it lands inside the outer R class.
    int end = src.lastIndexOf('}');
    Files.writeString(rJava, src.substring(0, end) + sb + src.substring(end));
  }

  // ---------------------------------------------------------------- util
  static Document parse(InputStream in) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for the getNamespaceURI and getAttributeNS checks against the
    // android and tools URIs.
    f.setNamespaceAware(true);
    // try (in) closes the stream even when parsing fails.
    try (in) { return f.newDocumentBuilder().parse(in); }
  }

  static String serialize(Document d) throws Exception {
    // No indent is set, so the layout of the parsed text nodes is kept as it was.
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    StringWriter w = new StringWriter();
    t.transform(new DOMSource(d), new StreamResult(w));
    return w.toString();
  }

  static List<Element> children(Element e) {
    List<Element> l = new ArrayList<>();
    // Only element nodes are collected, into a new list, so callers can remove from the parent
    // while looping over it.
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) l.add((Element) c);
    return l;
  }

  static Element first(Element e, String tag) {
    for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
    // Returns null when no child has the tag.
    return null;
  }

  static String manifestPackage(Path mf) throws Exception {
    if (!Files.exists(mf)) return null;
    String p = parse(Files.newInputStream(mf)).getDocumentElement().getAttribute("package");
    // Null for a missing file or an empty package attribute, which callers use to skip that AAR.
    return p.isEmpty() ? null : p;
  }

  static List<Path> list(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return new ArrayList<>();
    try (Stream<Path> s = Files.list(dir)) { return s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
  }

  static boolean hasAny(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return false;
    // True only when a regular file exists somewhere below, so a tree of empty folders counts as
    // empty.
    try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
  }

  static void copyTree(Path from, Path to) throws IOException {
    // A missing source is a no-op, which lets callers pass an AAR's assets dir whether or not it
    // exists.
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        // The relative path goes through toString, so it can be resolved against to even on a
        // different file system.
        Path d = to.resolve(from.relativize(f).toString());
        Files.createDirectories(d.getParent());
        Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts every child before its parent, so each directory is empty when it is
      // deleted.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
