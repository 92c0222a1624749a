#!/bin/sh
# Starts the program on this machine (see StartApp): the backend replacement and the launcher
# activity under Robolectric; the screenshot lands in target/start.png.
cd "$(dirname "$0")/.." && exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
