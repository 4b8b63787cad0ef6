/*
 * Command with id 0 whose output callback sets a.c to true when a toolbox binary prints "no such
 * tool" or a busybox binary prints a line containing the utility name. Other binaries leave it
 * unchanged, and nothing here sets it back to false.
 */
package com.stericson.RootTools.d;

import com.stericson.RootTools.a_2;

/**
 * Scans command output to see whether a utility is available in toolbox or busybox.
 */
final class l extends com.stericson.RootTools.c.a {
   final c h;
   final String f;
   final String g;

   l(c owner, String[] commands, String binary, String utilName) {
      super(0, commands);
      this.h = owner;
      this.f = binary;
      this.g = utilName;
   }

   @Override
   public final void a(int id, String line) {
      if(this.f.endsWith("toolbox")) {
         if(line.contains("no such tool")) {
            a.c = true;
         }
      } else if(this.f.endsWith("busybox")) {
         if(line.contains(this.g)) {
            a_2.l("Found util!");
            a.c = true;
         }
      }

   }
}
