#!/usr/bin/env python3
"""Run by exec-maven-plugin in generate-sources:  aapt.py <basedir> <build dir> <framework for -I>

 1. jetifies the support-library builds copied to <build dir>/jetify-in (jetifier-processor, build/Jetify.java)
 2. unzips each AAR once into <build dir>/aars/<name>/, rewrites its res/ for aapt v1 (the rules below) and
    unzips its classes.jar (+ libs/*.jar) into <build dir>/classes, which puts it on the class paths
 3. copies src/main/res and adds values/public.xml: the values that the first commit's R$*.java files give,
    for each resource that the project defines (ids: all, declared in a generated ids file)
 4. aapt v1: app res + every AAR's res -> <build dir>/aapt/resources.ap_, R.java for the app package and its
    own R packages (com.teldazo, com.solrelin.picker, androidx.mediarouter); each library's R.java is written
    from its R.txt with the app's values.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

base, out, framework = sys.argv[1:4]
aars, gen, apk_dir = f"{out}/aars", f"{out}/generated-sources/r", f"{out}/aapt"
classes = f"{out}/classes"
own_packages = ["com.teldazo", "com.solrelin.picker", "androidx.mediarouter"]
os.makedirs(classes, exist_ok=True)
os.makedirs(apk_dir, exist_ok=True)
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)

# 1. jetifier
jet_in, jet_out = f"{out}/jetify-in", f"{out}/jetified"
os.makedirs(jet_out, exist_ok=True)
for f in sorted(glob.glob(f"{jet_in}/*")):
    dst = f"{jet_out}/{os.path.basename(f)}"
    if not os.path.exists(dst) or os.path.getmtime(f) > os.path.getmtime(dst):
        subprocess.run(["java", "-cp", f"{out}/jetifier/*", f"{base}/build/Jetify.java", f, dst], check=True)
    if dst.endswith(".aar"):
        aar = f"{aars}/{os.path.basename(dst)}"
        if not os.path.exists(aar) or os.path.getmtime(dst) > os.path.getmtime(aar):
            shutil.copy2(dst, aar)
    else:
        zipfile.ZipFile(dst).extractall(classes)


# 2. AARs: aapt v1 (Android 10) rejects what newer library res use
def fix_res(res):
    for d in os.listdir(res):  # API 30+ qualified dirs name API 31+ framework resources
        m = re.search(r"-v(\d+)$", d)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, d))
    files = [os.path.join(r, f) for r, _, fs in os.walk(res) for f in fs if f.endswith(".xml")]
    macros = {}
    for p in files:
        if "/values" in p:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding="utf-8").read()):
                macros[m.group(1)] = m.group(2).strip()
    for p in files:
        o = s = open(p, encoding="utf-8").read()
        for _ in range(5):
            s = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", s)
        s = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', s)
        s = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', s)
        s = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', s)
        s = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", s)
        s = re.sub(r'\s+android:lStar="[^"]*"', "", s)
        s = re.sub(r'<dimen name="([^"]+)">([0-9.]+%p?)</dimen>',
                   r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
        if "/layout" in p:
            s = re.sub(r'="@id/', '="@+id/', s)
        if s != o:
            open(p, "w", encoding="utf-8").write(s)


libs = []  # (package, res dir, R.txt)
for aar in sorted(glob.glob(f"{aars}/*.aar")):
    d = aar[:-4]
    if not os.path.isdir(d) or os.path.getmtime(aar) > os.path.getmtime(d):
        shutil.rmtree(d, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(d)
        if os.path.isdir(f"{d}/res"):
            fix_res(f"{d}/res")
        for j in [f"{d}/classes.jar"] + glob.glob(f"{d}/libs/*.jar"):
            if os.path.isfile(j):
                zipfile.ZipFile(j).extractall(classes)
    if os.path.isdir(f"{d}/res") and os.listdir(f"{d}/res"):
        pkg = re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml").read()).group(1)
        libs.append((pkg, f"{d}/res", f"{d}/R.txt"))

# 3. the app's res, with public.xml from the first commit's R$*.java and every id declared
res = f"{apk_dir}/res"
shutil.rmtree(res, ignore_errors=True)
if os.path.isdir(f"{base}/src/main/res"):
    shutil.copytree(f"{base}/src/main/res", res)
os.makedirs(f"{res}/values", exist_ok=True)
defined = set()
for r, _, fs in os.walk(res):
    kind = os.path.basename(r).split("-")[0]
    for f in fs:
        if kind != "values":
            defined.add((kind, f.split(".")[0]))
        else:
            text = open(os.path.join(r, f), encoding="utf-8").read()
            for tag, name in re.findall(r'<(\w+)[^>]*\bname="([^"]+)"', text):
                tag_kind = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable",
                            "item": None}.get(tag, tag)
                if tag_kind:
                    defined.add((tag_kind, name.replace(".", "_")))
            for m in re.finditer(r'<item\b[^>]*>', text):
                n, t = re.search(r'name="([^"]+)"', m.group(0)), re.search(r'type="(\w+)"', m.group(0))
                if n and t:
                    defined.add((t.group(1), n.group(1)))
ids = set(re.findall(r"@\+id/([A-Za-z0-9_]+)", "".join(
    open(os.path.join(r, f), encoding="utf-8").read() for r, _, fs in os.walk(res) for f in fs if f.endswith(".xml"))))
public = {}
for rf in glob.glob(f"{base}/src/main/java/**/R$*.java", recursive=True):
    kind = re.search(r"R\$(\w+)", os.path.basename(rf)).group(1)
    if kind == "styleable":
        continue
    for name, value in re.findall(r"public static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);", open(rf).read()):
        value = hex(int(value, 0))
        if kind == "id":
            ids.add(name)
        if kind == "id" or (kind, name) in defined:
            public[(kind, name)] = value
style_names = {}
for r, _, fs in os.walk(res):
    for f in (f for f in fs if f.endswith(".xml")):
        for n in re.findall(r'<style[^>]*\bname="([^"]+)"', open(os.path.join(r, f), encoding="utf-8").read()):
            style_names[n.replace(".", "_")] = n
with open(f"{res}/values/public.xml", "w") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for (kind, name), value in sorted(public.items()):
        f.write(f'  <public type="{kind}" name="{style_names.get(name, name) if kind == "style" else name}" id="{value}"/>\n')
    f.write("</resources>\n")
lib_ids = set()
for _, r, _ in libs:
    for p in glob.glob(f"{r}/layout*/*.xml"):
        lib_ids.update(re.findall(r"@\+id/([A-Za-z0-9_]+)", open(p, encoding="utf-8").read()))
os.makedirs(f"{apk_dir}/ids-res/values", exist_ok=True)
with open(f"{res}/values/zz_ids.xml", "w") as f:
    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(ids)) + "</resources>\n")
with open(f"{apk_dir}/ids-res/values/ids.xml", "w") as f:
    f.write("<resources>\n" + "".join(f'  <item type="id" name="{i}"/>\n' for i in sorted(lib_ids - ids))
            + "</resources>\n")

# 4. aapt
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", f"{base}/src/main/AndroidManifest.xml",
       "-I", framework, "-S", res]
for _, r, _ in libs:
    cmd += ["-S", r]
cmd += ["-S", f"{apk_dir}/ids-res", "-J", gen, "--output-text-symbols", apk_dir, "-F", f"{apk_dir}/resources.ap_",
        "--extra-packages", ":".join(own_packages)]
if os.path.isdir(f"{base}/src/main/assets"):
    cmd += ["-A", f"{base}/src/main/assets"]
subprocess.run(cmd, check=True)

# library R classes: the names of the library's R.txt, the app's values
symbols = {}
for line in open(f"{apk_dir}/R.txt"):
    t, kind, name, value = line.rstrip("\n").split(" ", 3)
    symbols[(kind, name)] = (t, value)
if ("styleable", "ColorStateListItem_lStar") in symbols:  # lStar was dropped above: core reads the android one
    symbols[("styleable", "ColorStateListItem_android_lStar")] = symbols[("styleable", "ColorStateListItem_lStar")]
done = set()
for pkg, _, rtxt in libs:
    if pkg in done or pkg in own_packages or pkg == "com.branoza.GalriDex":
        continue
    done.add(pkg)
    wanted = {}
    if os.path.isfile(rtxt):
        for line in open(rtxt):
            parts = line.split(" ", 3)
            if len(parts) == 4:
                wanted.setdefault(parts[1], []).append(parts[2])
    if "ColorStateListItem_lStar" in wanted.get("styleable", []):
        wanted["styleable"].append("ColorStateListItem_android_lStar")
    body = []
    for kind, names in sorted(wanted.items()):
        fields = []
        for n in dict.fromkeys(names):
            if (kind, n) in symbols:
                t, v = symbols[(kind, n)]
                fields.append(f"    public static final {'int[]' if t == 'int[]' else 'int'} {n} = "
                              f"{'new int[]' + v if t == 'int[]' else v};\n")
        body.append(f"  public static final class {kind} {{\n{''.join(fields)}  }}\n")
    os.makedirs(f"{gen}/{pkg.replace('.', '/')}", exist_ok=True)
    with open(f"{gen}/{pkg.replace('.', '/')}/R.java", "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n{''.join(body)}}}\n")
print(f"aapt: app + {len(libs)} library res dirs, -I {framework}")
