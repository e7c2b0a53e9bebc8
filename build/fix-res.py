#!/usr/bin/env python3
"""Rewrites, in the unpacked AARs, just the resource entries that Debian's aapt (API 29) cannot read.

- android: attributes that API 29 does not know (android:lStar, ...): dropped where set, declared or styled.
- <macro> (material 1.9): each @macro/NAME reference takes the macro's value; the macro goes.
- <dimen> with a fraction value: written as <item type="dimen">.
- <id name="x"/> in values: written as <item type="id" name="x"/>.
- android: attributes declared again with a format in a styleable: the format goes.
- @id/x in layouts, where x is made (@+id) only in a later file: written as @+id/x.
- folders for API levels above 29 (values-v31, ...): left out, as a device of that level would read them.
Each AAR is rewritten once (a marker file records it).
"""
import os, re, shutil, subprocess, sys

root = sys.argv[1]
dump = subprocess.run(['aapt', 'dump', 'resources', '/usr/share/android-framework-res/framework-res.apk'],
                      capture_output=True, text=True).stdout
known = set(re.findall(r'android:attr/(\w+)', dump))

def unknown(name):
    return name not in known
for name in sorted(os.listdir(root)):
    res = os.path.join(root, name, 'res')
    marker = os.path.join(root, name, '.res-fixed')
    if not os.path.isdir(res) or os.path.exists(marker):
        continue
    for sub in os.listdir(res):
        m = re.search(r'-v(\d+)', sub)
        if m and int(m.group(1)) > 29:
            shutil.rmtree(os.path.join(res, sub))
    macros = {}
    files = [os.path.join(d, f) for d, _, fs in os.walk(res) for f in fs if f.endswith('.xml')]
    for path in files:
        text = open(path, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[m.group(1)] = m.group(2).strip()
    for path in files:
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
        new = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m.group(1)) else m.group(0), new)
        if '/layout' in path:
            new = new.replace('"@id/', '"@+id/')
        if '/values' in path:
            new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'\s*<attr name="android:(\w+)"[^>]*/>', lambda m: '' if unknown(m.group(1)) else m.group(0), new)
            new = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: '' if unknown(m.group(1)) else m.group(0), new)
            new = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', new)
            new = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)
    open(marker, 'w').close()
