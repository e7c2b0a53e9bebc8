#!/usr/bin/env python3
"""kotlin-maven-plugin runs the plain Kotlin compiler (com.intellij as it is), while kotlin-parcelize-compiler is
published for the embeddable compiler (com.intellij moved to org.jetbrains.kotlin.com.intellij). This writes a copy
of the plug-in jar with that one package moved back, in every class file's constant pool."""
import struct, sys, zipfile

OLD, NEW = b'org/jetbrains/kotlin/com/intellij', b'com/intellij'
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}

def rewrite(data):
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            text = text.replace(OLD, NEW).replace(OLD.replace(b'/', b'.'), NEW.replace(b'/', b'.'))
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)

src, dst = sys.argv[1], sys.argv[2]
with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
    for item in zin.infolist():
        data = zin.read(item.filename)
        zout.writestr(item, rewrite(data) if item.filename.endswith('.class') else data)
