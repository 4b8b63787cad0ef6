/*
 * Command with id 7 whose output callback adds each line that is not blank after trimming to the
 * list passed at construction; lines for other ids are ignored.
 */
package com.stericson.RootTools.d;

import java.util.List;

/**
 * Collects the non-empty output lines of command id 7.
 */
final class k extends com.stericson.RootTools.c.a {
   final c g;
   final List f;

   k(c owner, String[] commands, List output) {
      super(7, commands);
      this.g = owner;
      this.f = output;
   }

   @Override
   public final void a(int id, String line) {
      if(id == 7 && !line.trim().equals("")) {
         this.f.add(line);
      }

   }
}
