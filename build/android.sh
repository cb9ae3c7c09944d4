#!/usr/bin/env bash
# Android steps that Maven has no plugin for, run in generate-sources:
#  1. each AAR in target/aars (and target/test-aars): classes.jar and libs/*.jar into target/classes
#     (target/test-classes), res/ and the manifest kept for aapt2;
#  2. the sources that compile: src/main/java less the files listed in $4 (build/excluded-sources.txt), into target/app-src
#     (roomdatabase/ into target/room-src);
#  3. resources: aapt2 compiles every res/ and links them with src/main/AndroidManifest.xml into
#     target/resources.apk (read by Robolectric), pinning the ids that the given R.java holds; the
#     libraries' R classes go to target/generated-sources/r, aapt2's own com/mivivik/R.java is kept aside.
set -euo pipefail
base=$1 target=$2 framework=$3 excluded=$4
aar=$target/aar
mkdir -p "$aar" "$target/classes" "$target/test-classes"

unpack() { # $1 folder of AARs, $2 where their classes go
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    dir=$aar/$(basename "$f" .aar)
    [ "$dir/.done" -nt "$f" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$f" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qq -o "$jar" -x 'META-INF/MANIFEST.MF' 'module-info.class' -d "$2" 2>/dev/null || true
    done
    touch "$dir/.done"
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/test-aars" "$target/test-classes"

# 2. sources
src=$target/app-src
rm -rf "$src" && mkdir -p "$src"
(cd "$base/src/main/java" && find . -type f | sed 's|^\./||' | sort) |
  grep -v -x -F -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$excluded") |
  (cd "$base/src/main/java" && xargs cp --parents -t "$src")
# roomdatabase/ is the one source root that kapt (Room's processor) reads; the rest joins after it
room=$target/room-src/com/mivivik
rm -rf "$target/room-src" && mkdir -p "$room" && mv "$src/com/mivivik/roomdatabase" "$room/"

# 3. resources
out=$target/aapt
rm -rf "$out" "$target/generated-sources/r" && mkdir -p "$out" "$target/generated-sources/r"
packages=()
for dir in "$aar"/*/; do
  name=$(basename "$dir")
  case $name in androidx.test.*) continue ;; esac
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$out/lib-$name.zip"
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$out/app.zip"

# ids of the given R.java, as aapt2 --stable-ids lines (so res/ names a style as R.java spells it)
python3 - "$base/src/main/java/com/mivivik/R.java" "$out/stable-ids.txt" <<'EOF'
import re, sys
text = open(sys.argv[1]).read()
lines = []
for block in re.finditer(r'public static final class (\w+) \{(.*?)\n    \}', text, re.S):
    kind, body = block.groups()
    if kind == 'styleable':
        continue
    for name, value in re.findall(r'public static final int (\w+) = (\d+);', body):
        lines.append(f'com.mivivik:{kind}/{name} = 0x{int(value):08x}')
open(sys.argv[2], 'w').write('\n'.join(lines) + '\n')
EOF

libs=()
for z in "$out"/lib-*.zip; do [ -e "$z" ] && libs+=(-R "$z"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v -x com.mivivik | paste -sd: -)
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
  "${libs[@]}" -R "$out/app.zip" --auto-add-overlay \
  --stable-ids "$out/stable-ids.txt" \
  --java "$target/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -o "$target/resources.apk"
# the given src/main/java/com/mivivik/R.java is compiled; aapt2's own stays aside for comparison
mv "$target/generated-sources/r/com/mivivik/R.java" "$out/R.java"
