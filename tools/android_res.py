#!/usr/bin/env python3
"""Android resource step of the Maven build (no Gradle, no aapt2 here).

Unpacks the aars that maven-dependency-plugin copied to target/aars, puts their
classes on the class path (target/classes), adapts their res folders to what
Debian's aapt (v1, API 29 framework) reads, compiles the app's and the
libraries' resources into target/resources.ap_ (read by Robolectric) and writes
the R classes: the app's from aapt, each library's from its R.txt.
Usage: android_res.py <project dir> <local maven repository>
"""
import hashlib, json, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT, M2 = sys.argv[1], sys.argv[2]
T = os.path.join(ROOT, 'target')
AARS, EXT, CLASSES = os.path.join(T, 'aars'), os.path.join(T, 'aar'), os.path.join(T, 'classes')
RSRC, RTMP = os.path.join(T, 'r-src'), os.path.join(T, 'r-tmp')
FW = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_ALL = os.path.join(M2, 'org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar')
APP_PKG = 'com.dalmedex.chefs'
MAX_API = 29


def run(cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.exit('%s failed:\n%s%s' % (cmd[0], r.stdout, r.stderr))
    return r.stdout


def framework_attrs():
    """Attr names of the API 29 framework aapt links against, and every attr id of API 35."""
    old = set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+)', run(['aapt', 'dump', 'resources', FW])))
    ids = {m.group(1): int(m.group(2)) for m in re.finditer(
        r'int (\w+) = (-?\d+);', run(['javap', '-constants', '-cp', ANDROID_ALL, 'android.R$attr']))}
    return old, ids


OLD_ATTRS, FW_IDS = framework_attrs()
NEW_ATTR = re.compile(r'\s+android:(\w+)="[^"]*"')


def unpack():
    os.makedirs(EXT, exist_ok=True)
    os.makedirs(CLASSES, exist_ok=True)
    libs = []
    for aar in sorted(os.listdir(AARS)):
        if not aar.endswith('.aar'):
            continue
        name, dest = aar[:-4], os.path.join(EXT, aar[:-4])
        if not os.path.exists(os.path.join(dest, '.done')):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(AARS, aar)) as z:
                z.extractall(dest)
            open(os.path.join(dest, '.done'), 'w').close()
        stamp = os.path.join(CLASSES, '.aar-' + name)
        if not os.path.exists(stamp):
            jars = [os.path.join(dest, 'classes.jar')] + [os.path.join(dest, 'libs', j) for j in sorted(os.listdir(os.path.join(dest, 'libs')))] if os.path.isdir(os.path.join(dest, 'libs')) else [os.path.join(dest, 'classes.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            if n.endswith('/') or n in ('META-INF/MANIFEST.MF', 'module-info.class') or n.startswith('META-INF/versions/'):
                                continue
                            z.extract(n, CLASSES)
            open(stamp, 'w').close()
        libs.append(dest)
    return libs


def api_of(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0


def collect_macros(libs):
    macros = {}
    for lib in libs:
        res = os.path.join(lib, 'res')
        for d in os.listdir(res) if os.path.isdir(res) else []:
            if d.startswith('values'):
                for f in os.listdir(os.path.join(res, d)):
                    text = open(os.path.join(res, d, f), encoding='utf-8').read()
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
    return macros


def fix_values(text, macros):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">([^<]*)</id>', r'<item type="id" name="\1">\2</item>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if m.group(1) not in OLD_ATTRS else m.group(0), text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*/>', lambda m: '' if m.group(1) not in OLD_ATTRS else m.group(0), text)

    def styleable(m):
        seen = set()

        def attr(a):
            n = re.search(r'name="android:(\w+)"', a.group(0))
            if not n:
                return a.group(0)
            if n.group(1) in seen or n.group(1) not in OLD_ATTRS:
                return ''
            seen.add(n.group(1))
            return '<attr name="android:%s"/>' % n.group(1)
        return m.group(1) + re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', attr, m.group(2), flags=re.S) + m.group(3)
    text = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
    return sub_macros(text, macros)


def sub_macros(text, macros):
    return re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)


def fix_xml(text, macros):
    text = NEW_ATTR.sub(lambda m: m.group(0) if m.group(1) in OLD_ATTRS else '', text)
    text = text.replace('"@id/', '"@+id/').replace('@navigation/', '@xml/')
    return sub_macros(text, macros)


def stage_res(src, dest, macros):
    """Copies a res folder as aapt v1 reads it."""
    shutil.rmtree(dest, ignore_errors=True)
    for d in sorted(os.listdir(src)):
        if api_of(d) > MAX_API:
            continue
        out = os.path.join(dest, 'xml' + d[len('navigation'):] if d.startswith('navigation') else d)
        os.makedirs(out, exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            p = os.path.join(src, d, f)
            if f.endswith('.xml'):
                text = open(p, encoding='utf-8').read()
                text = fix_values(text, macros) if d.startswith('values') else fix_xml(text, macros)
                open(os.path.join(out, f), 'w', encoding='utf-8').write(text)
            else:
                shutil.copy(p, out)


def read_symbols(path):
    """R.txt: {(type, name): value}; styleables as lists of member names."""
    vals, styleables = {}, {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) < 4:
            continue
        kind, typ, name, value = parts
        if kind == 'int[]':
            styleables[name] = []
        elif typ == 'styleable':
            owner = max((s for s in styleables if name.startswith(s + '_')), key=len, default=None)
            if owner is not None:
                styleables[owner].append(name[len(owner) + 1:])
        else:
            vals[(typ, name)] = int(value.strip(), 16)
    return vals, styleables


def r_class(pkg, entries, styleables, final):
    """Java source of one R class, ids looked up by name in the app's final symbols."""
    types = {}
    for (typ, name) in entries:
        if (typ, name) in final:
            types.setdefault(typ, []).append('public static final int %s=0x%08x;' % (name, final[(typ, name)]))
    for s, members in styleables.items():
        ids = []
        for mem in members:
            if mem.startswith('android_'):
                i = FW_IDS.get(mem[8:])
            else:
                i = final.get(('attr', mem))
            if i is not None:
                ids.append((i, mem))
        ids.sort()
        lines = types.setdefault('styleable', [])
        lines.append('public static final int[] %s={%s};' % (s, ','.join('0x%08x' % i for i, _ in ids)))
        for n, (_, mem) in enumerate(ids):
            lines.append('public static final int %s_%s=%d;' % (s, mem, n))
    body = ''.join('public static final class %s{%s}\n' % (t, '\n'.join(l)) for t, l in sorted(types.items()))
    return 'package %s;\npublic final class R{\n%s}\n' % (pkg, body)


def about_libraries(app_res):
    """The licences screen's data, raw/aboutlibraries.json: each library of the build, from its POM."""
    def parse(path):
        root = ET.parse(path).getroot()
        for e in root.iter():
            e.tag = e.tag.split('}')[-1]
        return root
    libraries, licenses = [], {}
    for dep in parse(os.path.join(ROOT, 'pom.xml')).find('dependencies'):
        g, a, v = (dep.findtext(k) for k in ('groupId', 'artifactId', 'version'))
        pom = os.path.join(M2, g.replace('.', '/'), a, v, '%s-%s.pom' % (a, v))
        if dep.findtext('scope') in ('test', 'provided') or not os.path.exists(pom):
            continue
        p = parse(pom)
        for lic in p.iter('license'):
            licenses[lic.findtext('name')] = {'name': lic.findtext('name'), 'url': lic.findtext('url') or ''}
        libraries.append({'uniqueId': g + ':' + a, 'artifactVersion': v, 'name': p.findtext('name') or a,
                          'description': p.findtext('description') or '', 'website': p.findtext('url') or '',
                          'developers': [{'name': d.findtext('name') or ''} for d in p.iter('developer')],
                          'licenses': [lic.findtext('name') for lic in p.iter('license')]})
    os.makedirs(os.path.join(app_res, 'raw'), exist_ok=True)
    with open(os.path.join(app_res, 'raw', 'aboutlibraries.json'), 'w') as f:
        json.dump({'libraries': libraries, 'licenses': licenses}, f)


def main():
    libs = unpack()
    macros = collect_macros(libs)
    res_dirs, lib_r = [], {}
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            fixed = os.path.join(lib, 'res-fixed')
            if not os.path.exists(os.path.join(lib, '.res-done')):
                stage_res(os.path.join(lib, 'res'), fixed, macros)
                open(os.path.join(lib, '.res-done'), 'w').close()
            if os.path.isdir(fixed):
                res_dirs.append(fixed)
        manifest = os.path.join(lib, 'AndroidManifest.xml')
        rtxt = os.path.join(lib, 'R.txt')
        pkg = re.search(r'package="([^"]+)"', open(manifest).read()) if os.path.exists(manifest) else None
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt):
            vals, sty = read_symbols(rtxt)
            e, s = lib_r.setdefault(pkg.group(1), (set(), {}))
            e.update(vals)
            s.update(sty)
    app_res = os.path.join(T, 'res-app')
    stage_res(os.path.join(ROOT, 'src/main/res'), app_res, macros)
    about_libraries(app_res)
    navs = sorted(f[:-4] for d in os.listdir(os.path.join(ROOT, 'src/main/res')) if d == 'navigation'
                  for f in os.listdir(os.path.join(ROOT, 'src/main/res', d)))
    shutil.rmtree(RTMP, ignore_errors=True)
    os.makedirs(RTMP)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-S', app_res]
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        cmd += ['-A', os.path.join(ROOT, 'src/main/assets')]
    cmd += ['-I', FW, '-J', RTMP, '-F', os.path.join(T, 'resources.ap_'), '--custom-package', APP_PKG,
            '--output-text-symbols', T]
    run(cmd)
    final, _ = read_symbols(os.path.join(T, 'R.txt'))
    app_r = open(os.path.join(RTMP, APP_PKG.replace('.', '/'), 'R.java')).read()
    if navs:
        nav = 'public static final class navigation {\n%s}\n' % ''.join(
            'public static final int %s=0x%08x;\n' % (n, final[('xml', n)]) for n in navs)
        app_r = app_r.replace('public final class R {', 'public final class R {\n' + nav, 1)
    sources = {APP_PKG: app_r}
    for pkg, (entries, sty) in lib_r.items():
        if pkg != APP_PKG:
            sources[pkg] = r_class(pkg, entries, sty, final)
    digest = hashlib.sha1(''.join(sources[k] for k in sorted(sources)).encode()).hexdigest()
    stamp = os.path.join(CLASSES, '.r-' + digest)
    if os.path.exists(stamp):
        return
    shutil.rmtree(RSRC, ignore_errors=True)
    files = []
    for pkg, src in sources.items():
        d = os.path.join(RSRC, pkg.replace('.', '/'))
        os.makedirs(d, exist_ok=True)
        files.append(os.path.join(d, 'R.java'))
        open(files[-1], 'w').write(src)
    open(os.path.join(RSRC, 'files.txt'), 'w').write('\n'.join(files))
    run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', CLASSES, '@' + os.path.join(RSRC, 'files.txt')])
    for f in os.listdir(CLASSES):
        if f.startswith('.r-'):
            os.remove(os.path.join(CLASSES, f))
    open(stamp, 'w').close()


main()
