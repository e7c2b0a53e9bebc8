#!/usr/bin/env python3
"""Unpacks each AAR that Maven copied: the classes (classes.jar and libs/*.jar) of target/aar-files go into
target/classes and those of target/aar-files-test into target/test-classes, where the compiler and the tests
find them; the rest of each AAR goes into target/aar/NAME for aapt."""
import os, sys, zipfile

target = sys.argv[1]
for files, classes in (('aar-files', 'classes'), ('aar-files-test', 'test-classes')):
    for name in sorted(os.listdir(os.path.join(target, files))):
        out = os.path.join(target, 'aar' if files == 'aar-files' else 'aar-test', name[:-4])
        if not name.endswith('.aar') or os.path.isdir(out):
            continue
        with zipfile.ZipFile(os.path.join(target, files, name)) as aar:
            aar.extractall(out)
        libs = os.path.join(out, 'libs')
        jars = ['classes.jar'] + (['libs/' + f for f in os.listdir(libs)] if os.path.isdir(libs) else [])
        for jar in jars:
            path = os.path.join(out, jar)
            if os.path.isfile(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(os.path.join(target, classes),
                                 [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
