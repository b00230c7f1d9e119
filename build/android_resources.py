#!/usr/bin/env python3
"""Unpacks the AAR dependencies and makes R and resources.ap_ with Debian's aapt.

Usage: android_resources.py <folder of copied .aar files> <target folder>

Each AAR is unzipped under target/aar/<name>; its classes.jar and libs/*.jar are unzipped
into target/classes, so javac and Surefire see them. The library res/ folders are rewritten
into forms that Debian's aapt reads (see shared GUIDE), then one aapt call makes the R classes
of the app and of every library package, and target/resources.ap_ for Robolectric.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def newest(paths):
    return max((os.path.getmtime(p) for p in paths), default=0)


def rewrite(text, in_layout):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
    text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if in_layout:
        text = text.replace('"@id/', '"@+id/')
    return text


def unpack(aar, dest, classes):
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as j:
                for name in j.namelist():
                    if not name.startswith('META-INF/') or name.startswith('META-INF/services/'):
                        j.extract(name, classes)
    res = os.path.join(dest, 'res')
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        path = os.path.join(res, folder)
        if re.search(r'-v3\d(\b|-|$)', folder):
            shutil.rmtree(path)
            continue
        for xml in glob.glob(os.path.join(path, '*.xml')):
            with open(xml, encoding='utf-8') as f:
                text = f.read()
            new = rewrite(text, folder.startswith('layout'))
            if new != text:
                with open(xml, 'w', encoding='utf-8') as f:
                    f.write(new)


def main(aars, target):
    base = os.path.dirname(target)
    unpacked = os.path.join(target, 'aar')
    classes = os.path.join(target, 'classes')
    os.makedirs(classes, exist_ok=True)
    stamp = os.path.join(unpacked, '.done')
    aar_files = sorted(glob.glob(os.path.join(aars, '*.aar')))
    if not os.path.exists(stamp) or newest(aar_files) > os.path.getmtime(stamp):
        shutil.rmtree(unpacked, ignore_errors=True)
        for aar in aar_files:
            unpack(aar, os.path.join(unpacked, os.path.basename(aar)[:-4]), classes)
        open(stamp, 'w').close()

    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    res = os.path.join(base, 'src', 'main', 'res')
    apk = os.path.join(target, 'resources.ap_')
    inputs = [manifest, stamp] + glob.glob(os.path.join(res, '**', '*'), recursive=True)
    if os.path.exists(apk) and newest(inputs) < os.path.getmtime(apk):
        return
    lib_res, packages = [], []
    for lib in sorted(os.listdir(unpacked)):
        lib_manifest = os.path.join(unpacked, lib, 'AndroidManifest.xml')
        if not os.path.exists(lib_manifest):
            continue
        with open(lib_manifest, encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if package not in packages:
            packages.append(package)
        if os.path.isdir(os.path.join(unpacked, lib, 'res')):
            lib_res += ['-S', os.path.join(unpacked, lib, 'res')]
    r_dir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', res]
                   + lib_res + ['-I', FRAMEWORK, '-J', r_dir, '--extra-packages', ':'.join(packages),
                                '-F', apk], check=True)


if __name__ == '__main__':
    main(sys.argv[1], sys.argv[2])
