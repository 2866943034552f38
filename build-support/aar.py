#!/usr/bin/env python3
"""generate-sources step of pom.xml (run from the repo root).

1. Unpacks classes.jar and libs/*.jar of each AAR in target/aar/main into target/classes and of
   each AAR in target/aar/test but not in main (test-only) into target/test-classes (META-INF keeps only *.kotlin_module and
   services/).
2. Copies each main AAR's res/ to target/aar-res/<aar>/ with the rewrites aapt v1 needs, declares
   every id used anywhere in target/aar-res/_ids, and runs aapt: R classes into
   target/generated-sources/r (for the manifest package, every AAR package and EXTRA below),
   compiled resources into target/resources.ap_.
3. Writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
Each step is skipped when its inputs are older than its outputs.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

T = os.path.abspath("target")
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")
RES, ASSETS = "src/main/res", "src/main/assets"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
EXTRA = ["com.cysavio.securecard", "unnamed"]  # packages that also get an R
APP_PACKAGE = "com.cysavio.secureapp"
ARES, GEN, APK = os.path.join(T, "aar-res"), os.path.join(T, "generated-sources/r"), os.path.join(T, "resources.ap_")


def mtime(path):
    if not os.path.exists(path):
        return 0
    if os.path.isfile(path):
        return os.path.getmtime(path)
    return max([os.path.getmtime(path)] + [os.path.getmtime(os.path.join(d, f))
                                           for d, _, fs in os.walk(path) for f in fs])


def keep(name):
    if name.endswith("/"):
        return False
    if name.startswith("META-INF/"):
        return name.endswith(".kotlin_module") or name.startswith("META-INF/services/")
    return True


def unpack(kind, dest):
    stamps = os.path.join(T, "aar", "stamp-" + kind)
    os.makedirs(stamps, exist_ok=True)
    main = set(os.listdir(os.path.join(T, "aar", "main")))
    for aar in sorted(glob.glob(os.path.join(T, "aar", kind, "*.aar"))):
        if kind == "test" and os.path.basename(aar) in main:
            continue
        stamp = os.path.join(stamps, os.path.basename(aar))
        if mtime(stamp) >= mtime(aar):
            continue
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    inner = zipfile.ZipFile(io.BytesIO(z.read(n)))
                    for m in inner.namelist():
                        if keep(m):
                            inner.extract(m, dest)
        open(stamp, "w").close()


ID_TAG = re.compile(r"<id\s+name=\"([^\"]+)\"\s*(?:/>|>\s*</id>)")
ATTR_TAG = re.compile(r"<attr\b[^>]*>")
FORMAT = re.compile(r"\s+format=\"[^\"]*\"")
ID_USE = re.compile(r"@\+?id/([\w.]+)")


def resources():
    aars = sorted(glob.glob(os.path.join(T, "aar", "main", "*.aar")))
    inputs = [MANIFEST, RES, ASSETS, os.path.abspath(__file__)] + aars
    if mtime(APK) >= max(mtime(p) for p in inputs) and os.path.isdir(GEN):
        return
    shutil.rmtree(ARES, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    packages, dirs, ids = [], [], set()
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            m = re.search(r"package=\"([^\"]+)\"", z.read("AndroidManifest.xml").decode("utf-8"))
            if m and m.group(1) not in packages and m.group(1) != APP_PACKAGE:
                packages.append(m.group(1))
            members = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            for n in members:
                data = z.read(n)
                if n.endswith(".xml"):
                    text = data.decode("utf-8")
                    if n.startswith("res/values"):
                        text = ID_TAG.sub(r'<item type="id" name="\1"/>', text)
                        text = ATTR_TAG.sub(lambda t: FORMAT.sub("", t.group()) if 'name="android:' in t.group() else t.group(), text)
                    ids.update(ID_USE.findall(text))
                    data = text.encode("utf-8")
                out = os.path.join(ARES, name, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                open(out, "wb").write(data)
            if members:
                dirs.append(os.path.join(ARES, name, "res"))
    for d, _, fs in os.walk(RES):
        for f in fs:
            if f.endswith(".xml"):
                ids.update(ID_USE.findall(open(os.path.join(d, f), encoding="utf-8").read()))
    idsdir = os.path.join(ARES, "_ids", "values")
    os.makedirs(idsdir)
    with open(os.path.join(idsdir, "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK]
    for d in [RES] + dirs + [os.path.dirname(idsdir)]:
        if os.path.isdir(d):
            cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-J", GEN, "-F", APK, "--extra-packages", ":".join(packages + EXTRA)]
    with open(os.path.join(T, "aapt-packages.txt"), "w") as f:
        f.write("\n".join(packages + EXTRA) + "\n")
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        os.path.exists(APK) and os.remove(APK)
        sys.exit("aapt failed:\n" + r.stderr[-6000:])


def test_config():
    out = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (MANIFEST, APK, APP_PACKAGE))
        if os.path.isdir(ASSETS):
            f.write("android_merged_assets=%s\n" % os.path.abspath(ASSETS))


if __name__ == "__main__":
    unpack("main", os.path.join(T, "classes"))
    unpack("test", os.path.join(T, "test-classes"))
    resources()
    test_config()
