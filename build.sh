set -e
npm install
D=target/deps C=node_modules/@capacitor/android/capacitor/src/main
mvn -q dependency:copy-dependencies -DoutputDirectory=$D
mkdir -p target/gen
for a in $D/*.aar; do unzip -qo $a -d ${a%.aar}; unzip -qo ${a%.aar}/classes.jar -d target/classes; done
find $D/*/res -name 'values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $D/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $D/android-all-*.jar -S src/main/res -S $C/res $(printf ' -S %s' $D/*/res) \
  -A src/main/assets -A $C/assets -J target/gen -F target/app.apk --custom-package com.getcapacitor.android --extra-packages $P
javac -d target/classes -cp "target/classes:$D/*" $(find $C/java target/gen -name '*.java')
mvn -ntp test
