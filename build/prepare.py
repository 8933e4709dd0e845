#!/usr/bin/env python3
"""Build step run by Maven (phase generate-sources), from the project folder.

1. Unpacks each AAR that Maven copied to target/aars: its classes.jar and libs/*.jar go into
   target/classes (the test AARs of target/test-aars into target/test-classes), its res into
   target/aar-res/<name> with the rewrites that Debian's aapt v1 needs.
2. Runs aapt over src/main/res and the AARs' res: target/coach.ap_ (the resources apk that
   Robolectric loads) and the app's R.java; then writes a small R.java for each AAR's package
   with the symbols of its own R.txt and the ids that aapt gave them.
3. Fills target/app-src with the files of src/main/java, less those that README.md lists
   under "Files still out of the build".

Usage: python3 build/prepare.py <framework-res.apk>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = "target"
APP_PACKAGE = "fi.seehowyoueat.coach"
# Left wins when aapt merges resources of the same name.
FIRST_AARS = ("material-", "appcompat-")


def unpack_classes(aar, into):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                jar = os.path.join(TARGET, "tmp.jar")
                with open(jar, "wb") as out:
                    out.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF/"):
                            j.extract(entry, into)
                        elif entry.startswith("META-INF/") and entry.endswith(".kotlin_module"):
                            j.extract(entry, into)
                os.remove(jar)


def inline_macros(files):
    """Replaces each @macro/x by the macro's value and drops the macro definitions."""
    macros = {}
    for f in files:
        text = open(f, encoding="utf-8").read()
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
            macros[m.group(1)] = m.group(2).strip()
    return macros


def rewrite_macros(text, macros):
    for name, value in macros.items():
        text = text.replace('"@macro/%s"' % name, '"%s"' % value)
        text = text.replace(">@macro/%s<" % name, ">%s<" % value)
    return text


def rewrite_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"></id>', r'<item type="id" name="\1"/>', text)
    if '<attr name="android:lStar"/>' in text:
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar"/>')
        text = text.replace("</resources>", '<attr name="android_lStar" format="float"/></resources>')
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', "", text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    return text


def copy_res(src, dst):
    files = []
    for root, _, names in os.walk(src):
        for n in names:
            files.append(os.path.join(root, n))
    values = [f for f in files if os.path.basename(os.path.dirname(f)).startswith("values")]
    macros = inline_macros(values)
    for f in files:
        folder = os.path.basename(os.path.dirname(f))
        m = re.search(r"-v(\d+)$", folder)
        if m and int(m.group(1)) > 29:
            continue
        out = os.path.join(dst, os.path.relpath(f, src))
        os.makedirs(os.path.dirname(out), exist_ok=True)
        if f.endswith(".xml"):
            text = open(f, encoding="utf-8").read()
            text = rewrite_macros(text, macros)
            if folder.startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
            open(out, "w", encoding="utf-8").write(text)
        else:
            shutil.copyfile(f, out)


def unpack_aars():
    """Returns [(name, res folder or None, package, R.txt text)] for each AAR."""
    stamp = os.path.join(TARGET, "aars.stamp")
    aars = sorted(os.listdir(os.path.join(TARGET, "aars")))
    done = open(stamp).read().split() if os.path.exists(stamp) else None
    found = []
    if done != aars:
        shutil.rmtree(os.path.join(TARGET, "aar-res"), ignore_errors=True)
    for a in aars:
        path = os.path.join(TARGET, "aars", a)
        name = a[:-4]
        with zipfile.ZipFile(path) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            rtxt = z.read("R.txt").decode("utf-8") if "R.txt" in names else ""
            res = os.path.join(TARGET, "aar-res", name)
            if done != aars:
                shutil.rmtree(res, ignore_errors=True)
                if any(n.startswith("res/") and not n.endswith("/") for n in names):
                    raw = os.path.join(TARGET, "aar-raw", name)
                    shutil.rmtree(raw, ignore_errors=True)
                    for n in names:
                        if n.startswith("res/") and not n.endswith("/"):
                            z.extract(n, raw)
                    copy_res(os.path.join(raw, "res"), res)
        if done != aars:
            unpack_classes(path, os.path.join(TARGET, "classes"))
        found.append((name, res if os.path.isdir(res) else None, package, rtxt))
    if done != aars:
        test_aars = os.path.join(TARGET, "test-aars")
        for a in sorted(os.listdir(test_aars)) if os.path.isdir(test_aars) else []:
            unpack_classes(os.path.join(test_aars, a), os.path.join(TARGET, "test-classes"))
        open(stamp, "w").write("\n".join(aars))
    return found


def symbols(rtxt):
    table = {}
    for line in rtxt.splitlines():
        parts = line.split(" ", 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3])
    return table


def write_r(package, entries, folder):
    by_type = {}
    for (rtype, name), (jtype, value) in entries:
        by_type.setdefault(rtype, []).append("        public static final %s %s = %s;" % (jtype, name, value))
    body = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(by_type):
        body.append("    public static final class %s {" % rtype)
        body.extend(by_type[rtype])
        body.append("    }")
    body.append("}")
    out = os.path.join(folder, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, "w").write("\n".join(body) + "\n")


def run_aapt(framework, aars):
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    txt = os.path.join(TARGET, "r-txt")
    os.makedirs(txt, exist_ok=True)
    res = [r for (n, r, _, _) in aars if r and n.startswith(FIRST_AARS)]
    res += [r for (n, r, _, _) in aars if r and not n.startswith(FIRST_AARS)]
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
           "-I", framework, "-S", "src/main/res"]
    for r in res:
        cmd += ["-S", r]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-J", gen, "--output-text-symbols", txt, "-F", os.path.join(TARGET, "coach.ap_")]
    subprocess.run(cmd, check=True)
    app = symbols(open(os.path.join(txt, "R.txt")).read())
    for package in sorted({p for (_, _, p, _) in aars if p != APP_PACKAGE}):
        entries = {}
        for (_, _, p, rtxt) in aars:
            if p == package:
                for key, value in symbols(rtxt).items():
                    entries[key] = app.get(key, value)
        write_r(package, sorted(entries.items()), gen)


def out_of_build():
    """The paths that README.md lists under "Files still out of the build"."""
    paths, inside = [], False
    for line in open("README.md", encoding="utf-8"):
        if line.startswith("## "):
            inside = line.strip().startswith("## Files still out of the build")
        elif inside:
            m = re.match(r"- `([^`]+)`", line)
            if m:
                paths.append(m.group(1))
    return paths


def gather_sources():
    dst = os.path.join(TARGET, "app-src")
    shutil.rmtree(dst, ignore_errors=True)
    out = out_of_build()
    for root, _, names in os.walk("src/main/java"):
        for n in names:
            f = os.path.join(root, n)
            if not n.endswith((".java", ".kt")):
                continue
            if any(f == p or (p.endswith("/") and f.startswith(p)) for p in out):
                continue
            to = os.path.join(dst, os.path.relpath(f, "src/main/java"))
            os.makedirs(os.path.dirname(to), exist_ok=True)
            shutil.copyfile(f, to)


def main():
    os.makedirs(os.path.join(TARGET, "classes"), exist_ok=True)
    os.makedirs(os.path.join(TARGET, "test-classes"), exist_ok=True)
    aars = unpack_aars()
    run_aapt(sys.argv[1], aars)
    gather_sources()


if __name__ == "__main__":
    main()
