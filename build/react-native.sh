#!/usr/bin/env bash
# Puts React Native's AAR and POM, as the npm registry's react-native package carries them
# under android/, into the local Maven repository, where pom.xml's dependency finds them.
set -euo pipefail
repo=${MAVEN_REPO:-$HOME/.m2/repository}
dest=$repo/com/facebook/react/react-native/0.63.4
[ -f $dest/react-native-0.63.4.aar ] && [ -f $dest/react-native-0.63.4.pom ] && exit 0
tmp=$(mktemp -d)
cd $tmp
npm pack --silent react-native@0.63.4 >/dev/null
tar xzf react-native-0.63.4.tgz package/android/com/facebook/react/react-native/0.63.4
mkdir -p $dest
cp package/android/com/facebook/react/react-native/0.63.4/react-native-0.63.4.{aar,pom} $dest/
rm -rf $tmp
