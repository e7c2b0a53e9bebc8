#!/usr/bin/env python3
"""Gives the generated R classes the styleable index that androidx.core reads for android:lStar.

aapt (API 29 framework) drops android:lStar (fix-res.py), but androidx.core's colour-state-list inflater
reads R.styleable.ColorStateListItem_android_lStar, so inflating any colour state list (AppCompat dialogs,
SearchView, ...) fails with NoSuchFieldError. The attribute (0x0101064c) exists in the framework the tests
run on; this puts it back into the ColorStateListItem array, in id order, and shifts the indices after it.
"""
import pathlib
import re
import sys

LSTAR = 0x0101064C

for path in pathlib.Path(sys.argv[1]).rglob("R.java"):
    text = path.read_text()
    m = re.search(r"(int\[\] ColorStateListItem = \{\s*)([^}]*)(\})", text)
    if not m or "ColorStateListItem_android_lStar" in text:
        continue
    ids = [int(v, 16) for v in re.findall(r"0x[0-9a-fA-F]+", m.group(2))]
    pos = sum(1 for v in ids if v < LSTAR)
    ids.insert(pos, LSTAR)
    text = text[:m.start(2)] + ", ".join("0x%08x" % v for v in ids) + "\n        " + text[m.end(2):]

    def shift(f):
        index = int(f.group(2))
        return f.group(1) + str(index + 1 if index >= pos else index) + ";"

    text = re.sub(r"(public static (?:final )?int ColorStateListItem_\w+ ?= ?)(\d+);", shift, text)
    text = text.replace("public static final int[] ColorStateListItem = {",
                        "public static final int ColorStateListItem_android_lStar = %d;\n        "
                        "public static final int[] ColorStateListItem = {" % pos, 1)
    path.write_text(text)
