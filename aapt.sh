# Run by Maven: unpacks the AARs in target/aar into target/classes, makes the R classes with aapt
# and javac, and the resource APK target/app.ap_ that Robolectric loads.
set -e
cd target
rm -rf aars gen && mkdir -p aars gen classes
for a in aar/*.aar; do
  d=aars/$(basename $a .aar) && mkdir $d && (cd $d && jar xf ../../$a && cd ../../classes && jar xf ../$d/classes.jar)
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)"; fi
done
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $S --auto-add-overlay \
  --extra-packages ${P#:} -I /usr/share/android-framework-res/framework-res.apk -A ../src/main/assets -F app.ap_
javac -d classes $(find gen -name R.java)
