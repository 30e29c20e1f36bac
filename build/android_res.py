#!/usr/bin/env python3
"""Android resources for the Maven build (no Gradle here): unpacks each AAR that Maven copied to
target/aar, puts its classes into target/classes, makes its resources readable by Debian's aapt,
runs aapt once for the app and the libraries (R for com.ysjfr.dmfllq, com.app.main and each library
package, and target/resources.ap_ for Robolectric), then compiles the R classes into target/classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
UNPACKED = os.path.join(TARGET, "aar-unpacked")
CLASSES = os.path.join(TARGET, "classes")
GEN = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.app.main"]


def fix_values(text):
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr format="float" name="android_lStar"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(UNPACKED, name)
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    jar = os.path.join(dest, "classes.jar")
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            for member in z.namelist():
                if member.endswith(".class") and not member.startswith("META-INF/"):
                    z.extract(member, CLASSES)
    return dest


def fix_resources(res):
    macros = {}
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                macros[m.group(1)] = m.group(2)
    for folder in os.listdir(res):
        m = re.search(r"-v(\d+)", folder)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    for path in glob.glob(os.path.join(res, "*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = original = f.read()
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        if os.path.basename(os.path.dirname(path)).startswith("values"):
            text = fix_values(text)
        else:
            text = text.replace('="@id/', '="@+id/')
        if text != original:
            with open(path, "w", encoding="utf-8") as f:
                f.write(text)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        dest = unpack(aar)
        res = os.path.join(dest, "res")
        rtxt = os.path.join(dest, "R.txt")
        if os.path.isdir(res) and os.listdir(res):
            fix_resources(res)
            res_dirs.append(res)
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
                package = re.search(r'package="([^"]+)"', f.read()).group(1)
            if package not in packages:
                packages.append(package)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "-J", GEN, "--extra-packages", ":".join(APP_PACKAGES + packages),
            "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    sources = glob.glob(os.path.join(GEN, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "-d", CLASSES] + sources, check=True)


if __name__ == "__main__":
    sys.exit(main())
