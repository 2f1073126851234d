#!/bin/bash
set -e
C=node_modules/@capacitor/android/capacitor/src/main
L=target/lib
npm ci
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -retrieve "$L/[artifact]-[revision].[ext]" -types jar aar bundle
mkdir -p target/res target/gen target/classes
for a in $L/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  cp $d/classes.jar $d.jar
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip
  P=$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt2 compile -o target/res $C/res/*/* src/main/res/*/*
aapt2 link -I $L/android-all-*.jar --manifest src/main/AndroidManifest.xml -A src/main/assets -A $C/assets --auto-add-overlay -R $L/*.zip -R target/res/* --java target/gen --custom-package com.getcapacitor.android --extra-packages ${P#:} -o target/app.ap_
javac -d target/classes -cp "$L/*" $(find src $C/java target/gen -name '*.java')
java -cp "$L/*:target/classes:src/test/resources" org.junit.runner.JUnitCore com.elsaNor.app.MainActivityTest
