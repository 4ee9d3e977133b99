#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with aapt.

Usage: android_resources.py TARGET_DIR  (run by the pom in generate-sources)
- each target/aars/*.aar is unzipped to target/aar/NAME; its classes.jar and libs/*.jar go into
  target/classes, where javac, kotlinc and surefire all find them;
- Debian's aapt (v1) refuses some newer value-file forms, so each AAR's res is rewritten first;
- aapt links the app's res and every AAR's res against android-all 14's resources (Debian's
  framework-res lacks attributes that AndroidX declares) and writes R.java for the app and every
  library package into target/generated-sources/r, and the resources into target/perijamini.ap_.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

target = os.path.abspath(sys.argv[1])
project = os.path.dirname(target)
classes = os.path.join(target, "classes")
r_src = os.path.join(target, "generated-sources", "r")


def unpack_jar(jar):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.endswith("/") or name.startswith("META-INF/") and not name.endswith(".kotlin_module") \
                    or name == "module-info.class":
                continue
            z.extract(name, classes)


def rewrite_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*(/>|>\s*</id>)", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b.*?(/>|</macro>)", "", text, flags=re.S)
    text = re.sub(r"(<attr\b[^>]*name=\"android:[^\"]*\"[^>]*?)\s+format=\"[^\"]*\"", r"\1", text)
    text = re.sub(r"(<attr\b[^>]*?)\s+format=\"[^\"]*\"([^>]*name=\"android:[^\"]*\")", r"\1\2", text)

    def dedupe(block):
        seen = set()

        def keep(m):
            name = m.group(1)
            if name in seen:
                return ""
            seen.add(name)
            return m.group(0)
        return re.sub(r"<attr\s+name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", keep, block.group(0), flags=re.S)
    return re.sub(r"<declare-styleable\b.*?</declare-styleable>", dedupe, text, flags=re.S)


def rewrite_res(res):
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        folder = os.path.basename(os.path.dirname(path))
        with open(path, encoding="utf-8") as f:
            text = f.read()
        if folder.startswith("values"):
            new = rewrite_values(text)
        else:
            new = text.replace('="@id/', '="@+id/')
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def framework_apk():
    apk = os.path.join(target, "framework", "android-14.apk")
    if not os.path.exists(apk):
        jar = glob.glob(os.path.join(target, "framework", "android-all-14-*.jar"))[0]
        with zipfile.ZipFile(jar) as src, zipfile.ZipFile(apk, "w", zipfile.ZIP_STORED) as out:
            for name in ("resources.arsc", "AndroidManifest.xml"):
                out.writestr(name, src.read(name))
    return apk


os.makedirs(classes, exist_ok=True)
res_dirs, packages = [], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                unpack_jar(jar)
        if os.path.isdir(os.path.join(out, "res")):
            rewrite_res(os.path.join(out, "res"))
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        packages.append(re.search(r"package=\"([^\"]+)\"", f.read()).group(1))
    if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
        res_dirs.append(os.path.join(out, "res"))

shutil.rmtree(r_src, ignore_errors=True)
os.makedirs(r_src)
command = ["aapt", "package", "-f", "-m", "-M", os.path.join(project, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(project, "src", "main", "res")]
for res in res_dirs:
    command += ["-S", res]
command += ["-I", framework_apk(), "-J", r_src, "--auto-add-overlay",
            "--extra-packages", ":".join(sorted(set(packages))), "-F", os.path.join(target, "perijamini.ap_")]
subprocess.run(command, check=True)
