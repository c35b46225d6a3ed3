#!/usr/bin/env python3
"""android_res.py BASEDIR ANDROID_ALL_JAR

Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies has copied
every AAR into target/aar/ (test-only ones into target/aar-test/). Maven can neither unpack an
.aar (no archiver) nor put one on a class path, so this script:

1. unzips each AAR and puts its classes.jar (+ libs/*.jar) into target/classes (test AARs:
   target/test-classes): javac, kotlinc and surefire all read that folder already;
2. copies each AAR's res/ to target/android/res/<aar>/, rewriting the aapt2-only syntax that
   Debian's aapt 1 rejects (see fix_res; R field names do not change);
3. builds target/android/fwext/fwext.apk: the public framework resources of API 30-35 (from
   android-all's android.R) that framework-res.apk (API 29) lacks, under their real ids; a second
   -I, it lets android:lStar and @android:color/system_* compile;
4. runs aapt: R.java for the app (target/generated-sources/r) and target/android/resources.ap_
   (resource table, compiled XML, assets). Each AAR package gets an R whose nested classes extend
   the app's (static fields resolve through the superclass), not aapt's --extra-packages copy;
5. lists R fields that library classes use but the resource table lacks (NoSuchFieldError risks);
6. writes com/android/tools/test_config.properties for Robolectric's binary resources."""
import os, re, shutil, struct, subprocess, sys, zipfile

base, android_all = os.path.abspath(sys.argv[1]), sys.argv[2]
TARGET = os.path.join(base, 'target')
FW = '/usr/share/android-framework-res/framework-res.apk'


def run(cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    noise = ('ResourceType W', 'warning: Package not found for resource #01')  # lookups into fwext: harmless
    out = '\n'.join(l for l in p.stderr.splitlines() if l.strip() and not l.startswith(noise))
    if out:
        print(out, file=sys.stderr, flush=True)
    if p.returncode:
        sys.exit(f'failed ({p.returncode}): {" ".join(cmd[:4])} ...')
    return p.stdout


def write_if_changed(path, text):
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write(text)


def aars(folder):
    """unzip target/<folder>/x.aar to target/<folder>/x/ (when newer) -> those folders"""
    d, out = os.path.join(TARGET, folder), []
    for a in sorted(os.listdir(d)) if os.path.isdir(d) else []:
        if a.endswith('.aar'):
            x = os.path.join(d, a[:-4])
            if not os.path.isdir(x) or os.path.getmtime(x) < os.path.getmtime(os.path.join(d, a)):
                shutil.rmtree(x, ignore_errors=True)
                with zipfile.ZipFile(os.path.join(d, a)) as z:
                    z.extractall(x)
            out.append(x)
    return out


def fix_res(src, dst):
    """copy one library res/ folder, rewriting what aapt 1 rejects:
    a. <id name="x"/>                      -> <item type="id" name="x"/>
    b. <macro name="m">v</macro>            -> dropped; each @macro/m -> v
    c. <attr format=".." name="android:x"/> -> <attr name="android:x"/> (aapt 1: redefinition)
    d. <dimen name="d">30%</dimen>          -> <item type="dimen" format="fraction" name="d">30%</item>
    e. @id/x in an XML file before any @+id/x -> @+id/x (aapt 1 wants ids declared first)"""
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    files = [os.path.join(dst, d, f) for d in sorted(os.listdir(dst)) for f in sorted(os.listdir(os.path.join(dst, d)))
             if f.endswith('.xml')]
    macros = {}
    for p in files:
        if '/values' in p:
            macros.update(re.findall(r'<macro name="([^"]+)">\s*(.*?)\s*</macro>', open(p, encoding='utf-8').read(), re.S))
    for p in files:
        t = o = open(p, encoding='utf-8').read()
        if os.path.basename(os.path.dirname(p)).startswith('values'):
            t = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', t, flags=re.S)
            t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
            t = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
        else:
            seen = set()

            def declare(m):
                first = m.group(2) not in seen
                seen.add(m.group(2))
                return f'"@+id/{m.group(2)}"' if first else m.group(0)
            t = re.sub(r'"(@\+id/|@id/)(\w+)"', declare, t)
        for _ in range(5):
            t = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], t)
        if t != o:
            open(p, 'w', encoding='utf-8').write(t)


def fwext(out):
    """fwext.apk: package 'android' (id 0x01) holding the public ids of android-all (API 35)
    that framework-res.apk (API 29) lacks; aapt -x builds it from generated values."""
    if os.path.exists(os.path.join(out, 'fwext.apk')):
        return
    have = set(re.findall(r'spec resource 0x\w+ android:(\w+/[\w.]+): flags=0x4', run(['aapt', 'dump', 'resources', FW])))
    kinds = {'attr': '<attr name="{}"/>', 'color': '<color name="{}">#ff888888</color>', 'dimen': '<dimen name="{}">0dp</dimen>',
             'string': '<string name="{}">x</string>', 'style': '<style name="{}" parent=""/>', 'id': '<item type="id" name="{}"/>',
             'integer': '<integer name="{}">0</integer>', 'bool': '<bool name="{}">false</bool>',
             'drawable': '<drawable name="{}">#00000000</drawable>'}
    javap = run(['javap', '-constants', '-classpath', android_all] + [f'android.R${k}' for k in kinds])
    defs, pubs, kind = [], [], None
    for line in javap.splitlines():
        m = re.match(r'public (?:static )?final class android\.R\$(\w+)', line)
        kind = m.group(1) if m else kind
        m = re.match(r'\s+public static final int (\w+) = (-?\d+);', line)
        if m:
            name = m.group(1).replace('_', '.') if kind == 'style' else m.group(1)
            if f'{kind}/{name}' not in have:
                defs.append('  ' + kinds[kind].format(name))
                pubs.append(f'  <public type="{kind}" name="{name}" id="0x{int(m.group(2)) & 0xffffffff:08x}"/>')
    write_if_changed(os.path.join(out, 'AndroidManifest.xml'),
                     '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    write_if_changed(os.path.join(out, 'res', 'values', 'ext.xml'), '<resources>\n' + '\n'.join(defs + pubs) + '\n</resources>\n')
    run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'), '-S', os.path.join(out, 'res'),
         '-F', os.path.join(out, 'fwext.apk')])


def r_fields_used(classes_dir):
    """(owner, type, name) of every getstatic/putstatic on a .../R$type class, from the constant pools"""
    for root, _, files in os.walk(classes_dir):
        for f in files:
            if not f.endswith('.class'):
                continue
            data = open(os.path.join(root, f), 'rb').read()
            n, i, k, cp = struct.unpack('>H', data[8:10])[0], 10, 1, {}
            while k < n:
                tag = data[i]
                if tag == 1:
                    ln = struct.unpack('>H', data[i + 1:i + 3])[0]
                    cp[k] = data[i + 3:i + 3 + ln].decode('utf-8', 'replace')
                    i += 3 + ln
                elif tag in (7, 8, 16, 19, 20):
                    cp[k] = struct.unpack('>H', data[i + 1:i + 3]); i += 3
                elif tag in (9, 10, 11, 12, 17, 18):
                    cp[k] = (tag,) + struct.unpack('>HH', data[i + 1:i + 5]); i += 5
                elif tag in (3, 4):
                    i += 5
                elif tag in (5, 6):
                    i += 9; k += 1
                elif tag == 15:
                    i += 4
                k += 1
            for e in cp.values():
                if isinstance(e, tuple) and len(e) == 3 and e[0] == 9:
                    owner = cp[cp[e[1]][0]]
                    if '/R$' in owner:
                        yield owner, owner.rsplit('$', 1)[1], cp[cp[e[2]][1]]


# 1. library classes
for folder, dest in (('aar', 'classes'), ('aar-test', 'test-classes')):
    for d in aars(folder):
        libs = os.path.join(d, 'libs')
        for j in [os.path.join(d, 'classes.jar')] + [os.path.join(libs, j) for j in (os.listdir(libs) if os.path.isdir(libs) else [])]:
            if os.path.exists(j):
                with zipfile.ZipFile(j) as z:
                    z.extractall(os.path.join(TARGET, dest), [n for n in z.namelist() if not n.startswith('META-INF/MANIFEST')])

# 2. library res
resdirs, packages = [], []
for d in aars('aar'):
    packages.append(re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1))
    if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
        resdirs.append(os.path.join(TARGET, 'android', 'res', os.path.basename(d)))
        fix_res(os.path.join(d, 'res'), resdirs[-1])

# 3. framework ids newer than API 29
fwext(os.path.join(TARGET, 'android', 'fwext'))

# 4. aapt: app res first (first -S wins), then the libraries
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
# the Application class that the manifest names is packaged only once it is built: while its source is in
# build-excludes.txt, aapt and Robolectric read a copy without it (a plain android.app.Application)
text = open(manifest, encoding='utf-8').read()
m = re.search(r'(<application[^>]*?)\s+android:name="([^"]+)"', text)
if m and m.group(2).replace('.', '/') + '.java' in open(os.path.join(base, 'build-excludes.txt')).read().split():
    print(f'android_res: {m.group(2)} is not in the build yet; the packaged manifest has no Application class')
    manifest = os.path.join(TARGET, 'android', 'AndroidManifest.xml')
    write_if_changed(manifest, text[:m.start()] + m.group(1) + text[m.end():])
app_pkg = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
gen, apk, tmp = os.path.join(TARGET, 'generated-sources', 'r'), os.path.join(TARGET, 'android', 'resources.ap_'), os.path.join(TARGET, 'android', 'r')
shutil.rmtree(tmp, ignore_errors=True)
os.makedirs(tmp)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest, '-I', FW,
       '-I', os.path.join(TARGET, 'android', 'fwext', 'fwext.apk'), '-J', tmp, '-F', apk, '--output-text-symbols', os.path.join(TARGET, 'android')]
for r in [os.path.join(base, 'src', 'main', 'res'), os.path.join(base, 'stubs', 'res')] + resdirs:
    if os.path.isdir(r):
        cmd += ['-S', r]
if os.path.isdir(os.path.join(base, 'src', 'main', 'assets')):
    cmd += ['-A', os.path.join(base, 'src', 'main', 'assets')]
run(cmd)
rel = os.path.join(*app_pkg.split('.'), 'R.java')
text = re.sub(r'/\*.*?\*/\s*', '', open(os.path.join(tmp, rel)).read(), flags=re.S)  # aapt's javadoc: 2.6 MB -> 0.6 MB
text = text.replace('public static final class', 'public static class')
write_if_changed(os.path.join(gen, rel), text)
kinds = re.findall(r'public static class (\w+)', text)
libs_pkgs = [p for p in dict.fromkeys(packages) if p != app_pkg]
for pkg in libs_pkgs:
    write_if_changed(os.path.join(gen, *pkg.split('.'), 'R.java'), f'package {pkg};\n\npublic final class R {{\n' +
                     ''.join(f'    public static final class {k} extends {app_pkg}.R.{k} {{}}\n' for k in kinds) + '}\n')

# 5. NoSuchFieldError risks: R fields that library classes use and the table lacks
have = {tuple(l.split()[1:3]) for l in open(os.path.join(TARGET, 'android', 'R.txt'))}
missing = sorted({f'{o}.{n}' for o, k, n in r_fields_used(os.path.join(TARGET, 'classes')) if (k, n) not in have})
for m in missing:
    print('WARNING: no such R field (NoSuchFieldError if reached):', m)

# 6. Robolectric reads these three keys (DefaultManifestFactory, 4.18.1)
write_if_changed(os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties'),
                 f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={app_pkg}\n')
print(f'android_res: {len(resdirs)} library res folders, R for {app_pkg} + {len(libs_pkgs)} library packages, '
      f'{len(missing)} missing R fields')
