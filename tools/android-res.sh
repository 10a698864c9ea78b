#!/usr/bin/env bash
# Android resources and AAR classes for a Maven build (run by exec-maven-plugin in generate-sources,
# right after dependency:list has written target/deps.txt). Usage: android-res.sh <basedir> <app package> [extra R packages]
# 1. unpacks every AAR of the dependency list: classes.jar (+ libs/*.jar) -> target/classes
#    (test-scope AARs -> target/test-classes); res/, assets/, AndroidManifest.xml -> target/aar/<g>/<a>/
# 2. rewrites the aapt2-only constructs of AAR resources that aapt v1 rejects (fix_res below)
# 3. framework resources newer than API 29 (android:lStar, @android:color/system_*...): a stub package
#    "android" defines them with their real IDs from android-all's android.R$*, passed as a 2nd -I
# 4. aapt v1 links app + library resources -> target/resources.ap_, generates the app's R.java and an
#    R for every library package; javac compiles them into target/classes
# 5. writes com/android/tools/test_config.properties: Robolectric then loads target/resources.ap_
# 6. the app's native libraries for this machine, as an APK's lib/<abi>/: OpenCV and OpenBLAS of the
#    bytedeco jars -> target/jniLibs, libopencv_java.so also under the Android SDK's name opencv_java4
#    (the JVMs get target/jniLibs as java.library.path and LD_LIBRARY_PATH: see pom.xml)
# Needs the Debian packages aapt, android-framework-res, unzip; perl; a JDK (javac, javap).
set -euo pipefail
BASE=$1; PKG=$2; shift 2                # project basedir, app package, [extra R packages]
T=$BASE/target; FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
for t in aapt unzip; do command -v $t >/dev/null || { echo "missing $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f $FW ] || { echo "missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p $T/aar $T/classes $T/test-classes $T/merged-assets

# What aapt2 accepts in AAR resources and aapt v1 does not, rewritten to the aapt v1 equivalent:
#  <id name="x"/>                                  ->  <item type="id" name="x"/>
#  <attr format="float" name="android:alpha"/> in a declare-styleable (a reference)  ->  no format
#  <macro name="m">value</macro> + @macro/m (Material Components >= 1.7)  ->  value inlined
#  app:x="@id/y" before android:id="@+id/y" in the same layout            ->  @+id/y
#  <dimen name="x">30%</dimen>                     ->  <item name="x" type="dimen" format="fraction">
#  <dimen name="x">1.07</dimen> (no unit)          ->  <item name="x" type="dimen" format="float">
fix_res() {
  find $1 -name '*.xml' -print0 | xargs -0 perl -e '
    my (%m, %txt);
    for my $f (@ARGV) { local $/; open my $h, "<", $f or die; $txt{$f} = <$h>;
      $m{$1} = $2 while $txt{$f} =~ /<macro name="([^"]+)">\s*(.*?)\s*<\/macro>/gs; }
    my $sub = sub { my $s = shift; $s =~ s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge for 1..5; $s };
    for my $f (@ARGV) { my $s = $txt{$f};
      $s =~ s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      $s =~ s/<attr format="[^"]*" name="(android:[^"]+)"/<attr name="$1"/g;
      $s =~ s/<attr name="(android:[^"]+)" format="[^"]*"/<attr name="$1"/g;
      $s =~ s/<dimen name="([^"]+)">\s*([-0-9.]+%p?)\s*<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
      $s =~ s/<dimen name="([^"]+)">\s*([-0-9.]+)\s*<\/dimen>/<item name="$1" type="dimen" format="float">$2<\/item>/g;
      $s =~ s/\s*<macro name="[^"]+">.*?<\/macro>//gs;
      $s =~ s/="\@id\//="\@+id\//g if $f !~ m{/values[^/]*/};   # forward @id refs in layouts
      $s = $sub->($s) if %m;
      if ($s ne $txt{$f}) { open my $w, ">", $f or die; print $w $s; } }'
}

# JDK 17 (kapt's javac, the test JVM) reads class files up to major version 61. An AAR compiled for
# a newer Java that uses nothing newer (flexible-adapter 5.1.0 is served as 65) gets 61 written in.
lower_class_version() {
  { unzip -Z1 $1 | grep '\.class$' || true; } | (cd $2 && perl -e 'while (<STDIN>) { chomp; open(my $f, "+<", $_) or next;
    binmode $f; seek $f, 6, 0; read $f, my $v, 2; if (unpack("n", $v) > 61) { seek $f, 6, 0; print $f pack("n", 61) } close $f }')
}

res=(); pkgs=("$@"); ANDROID_ALL=
# lines of dependency:list: "   group:artifact:type:version:scope:/abs/path[ -- module ...]"
while read -r g a type v scope path; do
  if [ "$a" = android-all ]; then ANDROID_ALL=$path; fi
  [ "$type" = aar ] || continue
  d=$T/aar/$g/$a
  if [ ! -f $d/.done ] || [ $path -nt $d/.done ]; then
    rm -rf $d; mkdir -p $d
    unzip -qo $path -d $d
    out=$T/classes; [ "$scope" != test ] || out=$T/test-classes
    # keep META-INF: kotlinc needs the META-INF/*.kotlin_module files to find top-level functions
    for j in $d/classes.jar $d/libs/*.jar; do if [ -f $j ]; then unzip -qo $j -d $out; lower_class_version $j $out; fi; done
    if [ -d $d/res ]; then fix_res $d/res; fi
    touch $d/.done
  fi
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then res+=(-S $d/res); fi
  if [ -d $d/assets ]; then cp -r $d/assets/. $T/merged-assets/; fi
  p=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | head -1 | cut -d'"' -f2 || true)
  if [ -n "$p" ] && [ "$p" != "$PKG" ]; then pkgs+=($p); fi
done < <(sed -nE 's/^ +([^: ]+):([^: ]+):([^: ]+):([^: ]+):([^: ]+):(\/[^ ]+).*/\1 \2 \3 \4 \5 \6/p' $T/deps.txt)
if [ -d $BASE/src/main/assets ]; then cp -r $BASE/src/main/assets/. $T/merged-assets/; fi

# Framework resources newer than API 29 that the resources use (android:lStar, @android:color/system_*,
# ...): a stub package "android" defines them with their real IDs, read from android-all's android.R$*
[ -f $T/fw29.txt ] || aapt dump resources $FW | sed -nE 's/.*spec resource 0x01[0-9a-f]{6} android:([a-z]+)\/([A-Za-z0-9_.]+).*/\1 \2/p' | sort -u > $T/fw29.txt
missing=$(grep -rhoE '(name="android:[A-Za-z0-9_]+"|android:[A-Za-z0-9_]+=|\?android:(attr/)?[A-Za-z0-9_]+|@android:[a-z]+/[A-Za-z0-9_.]+)' \
            $BASE/src/main/res $T/aar/*/*/res 2>/dev/null \
          | sed -E 's#^name="android:(.*)"$#attr \1#; s#^android:(.*)=$#attr \1#; s#^\?android:(attr/)?#attr #; s#^@android:([a-z]+)/#\1 #' \
          | sort -u | comm -13 $T/fw29.txt - || true)
stub=()
if [ -n "$missing" ]; then
  [ -n "$ANDROID_ALL" ] || { echo "android-all not in dependency list" >&2; exit 1; }
  s=$T/fw-stub; rm -rf $s; mkdir -p $s/res/values $s/cls
  echo '<manifest package="android"/>' > $s/AndroidManifest.xml
  { echo '<resources>'
    while read -r type name; do
      cls="android/R\$$type.class"; [ -f "$s/cls/$cls" ] || (cd $s/cls && unzip -qo $ANDROID_ALL "$cls") || true
      id=$(javap -constants -cp $s/cls "android.R\$$type" 2>/dev/null | sed -nE "s/.* int ${name//./_} = ([0-9]+);/\1/p")
      [ -n "$id" ] || { echo "@android:$type/$name is in neither framework-res (API 29) nor android-all" >&2; exit 1; }
      case $type in
        attr) echo "  <attr name=\"$name\"/>" ;;
        color|drawable) echo "  <$type name=\"$name\">#00000000</$type>" ;;
        dimen) echo "  <dimen name=\"$name\">0dp</dimen>" ;;
        integer) echo "  <integer name=\"$name\">0</integer>" ;;
        bool) echo "  <bool name=\"$name\">false</bool>" ;;
        string) echo "  <string name=\"$name\">$name</string>" ;;
        style) echo "  <style name=\"$name\" parent=\"\"/>" ;;
        id) echo "  <item type=\"id\" name=\"$name\"/>" ;;
        *) echo "cannot stub @android:$type/$name" >&2; exit 1 ;;
      esac
      printf '  <public type="%s" name="%s" id="0x%08x"/>\n' $type $name $id
    done <<< "$missing"
    echo '</resources>'; } > $s/res/values/stub.xml
  aapt package -f -x -M $s/AndroidManifest.xml -S $s/res -F $s/stub.apk
  stub=(-I $s/stub.apk)
  echo "stubbed $(echo "$missing" | wc -l) framework resources newer than API 29 (real IDs from android-all):" $(echo "$missing" | head -3 | tr "\n" " ")"..."
fi

# Skip aapt when neither the resources nor the dependency list changed since the last run
if [ -f $T/resources.ap_ ] && cmp -s $T/deps.txt $T/r-src/deps.txt \
   && [ -z "$(find $BASE/src/main/res $MANIFEST $BASE/src/main/assets -newer $T/resources.ap_ 2>/dev/null | head -1)" ]; then
  echo "resources unchanged"
else
  rm -rf $T/r-src; mkdir -p $T/r-src
  assets=(); if [ -n "$(ls -A $T/merged-assets)" ]; then assets=(-A $T/merged-assets); fi
  aapt package -f -m --auto-add-overlay -M $MANIFEST -S $BASE/src/main/res "${res[@]}" -I $FW "${stub[@]}" \
    "${assets[@]}" -J $T/r-src -F $T/resources.ap_ > $T/aapt.log 2>&1 || aapt_rc=$?
  grep -vE 'has no default translation|entry count inconsistent|is beyond type entryCount|is larger than entry count|Package not found for resource #0101' $T/aapt.log || true
  [ -z "${aapt_rc:-}" ] || { rm -f $T/resources.ap_; echo "aapt failed ($aapt_rc)" >&2; exit 1; }
  # One full R (the app's, with every resource of the merged table). Each library package gets an R
  # whose nested classes extend the app's: library bytecode reads R fields with getstatic, which the
  # JVM resolves through superclasses, so androidx.appcompat.R$attr.x finds the app's field.
  appR=$T/r-src/${PKG//.//}/R.java
  sed -i -E 's/public static final class (\w+)/public static class \1/' $appR
  types=$(sed -nE 's/^    public static class (\w+) \{/\1/p' $appR)
  for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
    mkdir -p $T/r-src/${p//.//}
    { echo "package $p;"; echo "public final class R {"
      for t in $types; do echo "  public static class $t extends $PKG.R.$t {}"; done
      echo "}"; } > $T/r-src/${p//.//}/R.java
  done
  find $T/r-src -name R.java > $T/r-src/files.txt
  javac -nowarn -encoding UTF-8 -d $T/classes @$T/r-src/files.txt
  cp $T/deps.txt $T/r-src/deps.txt
fi

mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$MANIFEST
android_merged_assets=$T/merged-assets
android_resource_apk=$T/resources.ap_
android_custom_package=$PKG
EOF

case $(uname -m) in aarch64|arm64) abi=linux-arm64 ;; *) abi=linux-x86_64 ;; esac
if [ ! -e $T/jniLibs/libopencv_java4.so ]; then
  mkdir -p $T/jniLibs
  for jar in $(sed -nE "s/^ +org\.bytedeco:(opencv|openblas):jar:$abi:[^:]+:[^:]+:(\/[^ ]+).*/\2/p" $T/deps.txt); do
    unzip -ojq $jar "org/bytedeco/*/$abi/lib*.so*" -d $T/jniLibs
  done
  rm -f $T/jniLibs/libjni* $T/jniLibs/libgcc_s*   # JavaCPP's JNI glue (it extracts its own); the system's libgcc_s
  ln -s libopencv_java.so $T/jniLibs/libopencv_java4.so
fi
