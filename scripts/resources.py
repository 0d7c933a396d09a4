#!/usr/bin/env python3
"""Run by Maven in generate-sources: unpacks the AARs that it copied to target/aar, links the app's and the
libraries' resources with Debian's aapt into target/resources.ap_ and writes the R classes (the app's by aapt,
each library's from its own R.txt with the app's final ids) to target/generated-sources/r."""
import glob, io, os, re, shutil, subprocess, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
GEN = 'target/generated-sources/r'
main_aars = {os.path.basename(a): a for a in sorted(glob.glob('target/aar/main/*.aar'))}
test_aars = [a for a in sorted(glob.glob('target/aar/test/*.aar')) if os.path.basename(a) not in main_aars]


def unpack(aar, classes):
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                zipfile.ZipFile(io.BytesIO(z.read(entry))).extractall(classes)


def read_symbols(text):
    """(type, name) -> (java type, value) from an R.txt."""
    symbols = {}
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3])
    return symbols


def copy_res(name, z, symbols):
    """Copies an AAR's res/ out, rewritten where aapt v1 rejects it; returns the folder or None."""
    out = f'target/aar-res/{name}'
    entries = [e for e in z.namelist() if e.startswith('res/') and not e.endswith('/')]
    if not entries:
        return None
    for entry in entries:
        data = z.read(entry)
        if entry.endswith('.xml'):
            text = data.decode('utf-8')
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr format="[^"]*" (name="android:)', r'<attr \1', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            data = text.encode('utf-8')
        path = os.path.join(out, entry)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(data)
    # declares every id of the library up front, for layouts that name an @id before its @+id
    ids = sorted(n for (t, n) in symbols if t == 'id')
    with open(f'{out}/res/values/zz_ids.xml', 'w') as f:
        f.write('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in ids) + '</resources>\n')
    return f'{out}/res'


shutil.rmtree('target/aar-res', ignore_errors=True)
shutil.rmtree(GEN, ignore_errors=True)
os.makedirs(GEN)
os.makedirs('target/r', exist_ok=True)
for aar in test_aars:
    unpack(aar, 'target/test-classes')
res_dirs, libraries = [], {}
for name, aar in main_aars.items():
    unpack(aar, 'target/classes')
    with zipfile.ZipFile(aar) as z:
        symbols = read_symbols(z.read('R.txt').decode()) if 'R.txt' in z.namelist() else {}
        res = copy_res(name[:-4], z, symbols)
        if res:
            res_dirs += ['-S', res]
        if 'R.txt' in z.namelist():
            package = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
            libraries.setdefault(package, set()).update(symbols)

subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
                '-I', FRAMEWORK, '-S', 'src/main/res', *res_dirs, '-J', GEN, '--output-text-symbols', 'target/r',
                '-F', 'target/resources.ap_'], check=True)

app = read_symbols(open('target/r/R.txt').read())
for package, keys in libraries.items():
    types = {}
    for key in sorted(keys & app.keys()):
        types.setdefault(key[0], []).append(key)
    if not types:
        continue
    lines = [f'package {package};', 'public final class R {']
    for t, entries in types.items():
        lines.append(f'public static final class {t} {{')
        lines += [f'public static final {app[k][0]} {k[1]} = {app[k][1]};' for k in entries]
        lines.append('}')
    lines.append('}')
    path = f'{GEN}/{package.replace(".", "/")}/R.java'
    if not os.path.exists(path):  # the app's own R stays as aapt wrote it
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write('\n'.join(lines) + '\n')
