/*
 * Builds SMS billing parameters from a text resource of "key:value" lines read from /dcn.bin. Both
 * public methods reread the resource through dcinfo, look values up with findConfigValue and pass
 * code and destination text through decodeCode. When a value holds several ';'-separated entries,
 * they split it with splitString and pick one index from the current time, so the code,
 * destination and description stay aligned. The chosen code is cut at its '|' and the caller's
 * identifiers go in between, or, in short-code mode, a five-character base-62 number from
 * buildGameCode and compactBytes.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ChargeCodes {
   /**
    * Returns {destination, message}: the code text before '|', then cpId, gameId, channel and
    * userData, then the text after '|', then '-' and tag. With code "AB|CD", ids "1","2","3","4"
    * and tag "t", the message is "AB1234CD-t". Any exception, including a missing key, a code
    * without '|' or too few destinations, becomes one IllegalArgumentException.
    */
   public static String[] buildChargeParams(String cpId, String gameId, String channel, String userData, String tag) {
      try {
         String configText = dcinfo();
         String code = decodeCode(findConfigValue(configText, "DJFreeCode"));
         String dest = decodeCode(findConfigValue(configText, "DJFreeDest"));
         // a ';'-separated list: one entry is picked by the current time
         if(code.indexOf(59) > 0) {
            String[] codes = splitString(code, ";");
            String[] dests = splitString(dest, ";");
            // Both lists use the same index, so the destination list needs at least as many
            // entries as the code list.
            int pick = (int)(System.currentTimeMillis() % (long)codes.length);
            code = codes[pick];
            dest = dests[pick];
         }

         int sep = code.indexOf(124);
         String message = (new StringBuffer()).append(code.substring(0, sep)).append(cpId).append(gameId).append(channel).append(userData).append(code.substring(sep + 1)).append("-").append(tag).toString();
         return new String[]{dest, message};
      } catch (Exception e) {
         throw new IllegalArgumentException("\u672a\u627e\u5230\u514d\u8d39\u4ee3\u7801\uff01");
      }
   }

   /**
    * Returns destination, message, the slot used ("1" or "2"), description, and "true" or "false"
    * for whether the destination began with 'X' or 'x'. Only IOException is converted here, so a
    * code without '|' or a failing buildGameCode call escapes as its own runtime exception.
    */
   public static String[] getSmsChargeInfo(String cpId, String gameId, String channel, String userData) {
      try {
         String configText = dcinfo();
         String code1 = findConfigValue(configText, "DJSMSCode1");
         String code2 = findConfigValue(configText, "DJSMSCode2");
         if((code1 == null || code1.length() == 0) && (code2 == null || code2.length() == 0)) {
            throw new IllegalArgumentException("\u5fc5\u987b\u63d0\u4f9b\u81f3\u5c11\u4e00\u4e2a\u6536\u8d39\u4ee3\u7801\uff01");
         }
         // the second code is used about seven times in ten, or whenever the first one is missing
         if(code2 != null && code2.length() > 0 && System.currentTimeMillis() % 10L < 7L || code1 == null || code1.length() == 0) {
            String code = decodeCode(code2);
            String dest = decodeCode(findConfigValue(configText, "DJSMSDest2"));
            String desc = findConfigValue(configText, "DJSMSDesc2");
            String shortCode = findConfigValue(configText, "DJSMSShortCode2");
            // The short-code flag is on only for exactly "1"; with several entries it is re-read
            // below at the picked index.
            boolean useShortCode = "1".equals(shortCode);
            if(code.indexOf(59) > 0) {
               String[] codes = splitString(code, ";");
               String[] dests = splitString(dest, ";");
               String[] descs = splitString(desc, ";");
               int pick = (int)(System.currentTimeMillis() % (long)codes.length);
               if(shortCode != null && shortCode.length() > 0) {
                  useShortCode = "1".equals(splitString(shortCode, ";")[pick]);
               }

               code = codes[pick];
               dest = dests[pick];
               desc = descs[pick];
            }

            int sep = code.indexOf(124);
            // A destination starting with 'X' in either case is returned without that letter, and
            // its message is only the code prefix, with no identifiers added.
            boolean destMarked = dest.toUpperCase().startsWith("X");
            String message;
            if(destMarked) {
               message = code.substring(0, sep);
            } else if(useShortCode) {
               // Short-code mode puts the base-62 form of cpId, gameId and the code's own suffix
               // after the prefix, in place of the plain identifiers.
               message = (new StringBuffer()).append(code.substring(0, sep)).append(buildGameCode(cpId, gameId, code.substring(sep + 1))).toString();
            } else {
               message = (new StringBuffer()).append(code.substring(0, sep)).append(cpId).append(gameId).append(channel).append(userData).append(code.substring(sep + 1)).toString();
            }

            return new String[]{destMarked ? dest.substring(1) : dest, message, "2", desc, destMarked ? "true" : "false"};
         }

         String code = decodeCode(code1);
         String dest = decodeCode(findConfigValue(configText, "DJSMSDest1"));
         String desc = findConfigValue(configText, "DJSMSDesc1");
         String shortCode = findConfigValue(configText, "DJSMSShortCode1");
         boolean useShortCode = "1".equals(shortCode);
         if(code.indexOf(59) > 0) {
            String[] codes = splitString(code, ";");
            String[] dests = splitString(dest, ";");
            String[] descs = splitString(desc, ";");
            int pick = (int)(System.currentTimeMillis() % (long)codes.length);
            if(shortCode != null && shortCode.length() > 0) {
               useShortCode = "1".equals(splitString(shortCode, ";")[pick]);
            }

            code = codes[pick];
            dest = dests[pick];
            desc = descs[pick];
         }

         boolean destMarked = dest.toUpperCase().startsWith("X");
         int sep = code.indexOf(124);
         String message;
         if(destMarked) {
            message = code.substring(0, sep);
         } else if(useShortCode) {
            message = (new StringBuffer()).append(code.substring(0, sep)).append(buildGameCode(cpId, gameId, code.substring(sep + 1))).toString();
         } else {
            message = (new StringBuffer()).append(code.substring(0, sep)).append(cpId).append(gameId).append(channel).append(userData).append(code.substring(sep + 1)).toString();
         }

         return new String[]{destMarked ? dest.substring(1) : dest, message, "1", desc, destMarked ? "true" : "false"};
      } catch (IOException e) {
         IOException cause = e;
         e.printStackTrace();
         throw new IllegalArgumentException("\u672a\u627e\u5230\u6536\u8d39\u4ee3\u7801\uff01");
      }
   }

   public static boolean isNumeric(String str){
      try {
         Integer.parseInt(str);
      } catch (Exception e) {
         return false;
      }
      return true;
   }

   /**
    * Reads the whole resource in 512-byte chunks, decoding each one as UTF-8, and closes the
    * stream even when reading fails. Carriage returns become spaces, so the trim in
    * findConfigValue strips them from CRLF lines.
    */
   private static String dcinfo() throws IOException {
      StringBuffer buf = new StringBuffer();
      InputStream is = null;
      byte[] bs=null;
      try {
         is = ChargeCodes.class.getResourceAsStream("/dcn.bin");
         int readLen=0;
         bs=new byte[512];
         while((readLen=is.read(bs))>0){
            buf.append(new String(bs,0,readLen,"UTF-8"));
         }
      }finally{
         if (is!=null) {
            is.close();	
         }
      }
      String sdcinfo = buf.toString().replace('\r', ' ');
      return sdcinfo;
   }

   /**
    * Returns everything after the first ':' of the first trimmed line that starts with key, or
    * null if none does. Only lines followed by '\n' are examined.
    */
   private static String findConfigValue(String configText, String key) {
      int e = configText.indexOf("\n");
      int b = 0;
      while (e > 0) {
         String line = configText.substring(b, e).trim();
         if (line.startsWith(key)) {
            return line.substring(line.indexOf(':') + 1);
         }
         b = e + 1;
         e = configText.indexOf("\n", b);
      }
      return null;
   }

   /**
    * Keeps empty pieces: "a;;b" gives {"a","","b"}, "a;" gives {"a",""}, and text with no
    * delimiter gives a one-element array.
    */
   private static String[] splitString(String src, String delives) {
      Vector result = new Vector();
      int j = delives.length();
      int i = 0;
      while (src.indexOf(delives, i) >= i) {
         int p = src.indexOf(delives, i);
         if (p == i)
            result.addElement("");
         else {
            result.addElement(src.substring(i, p));
         }
         i = p + j;
      }
      if (i < src.length())
         result.addElement(src.substring(i));
      else {
         result.addElement("");
      }
      String[] res = new String[result.size()];
      result.copyInto(res);
      return res;
   }

   // drops the last character and shifts digits and capital letters
   private static String decodeCode(String desEn) {
      // Digits 0-2 become 7-9 and 3-9 become 0-6; A-C become X-Z and D-Z become A-W, so "D5x"
      // becomes "A2". Lower-case and other bytes pass unchanged, and the bytes come from the
      // platform default charset.
      String finalstr = desEn.substring(0, desEn.length() - 1);

      byte[] b = finalstr.getBytes();
      byte[] newb = new byte[b.length];
      for (int i = 0; i < b.length; i++) {
         int j = b[i];

         if ((j >= 48) && (j <= 57)) {
            if (j <= 50) {
               j += 7;
            } else {
               j -= 3;
            }
         } else if ((j >= 65) && (j <= 90)) {
            if (j <= 67)
               j += 23;
            else {
               j -= 3;
            }
         }
         newb[i] = ((byte)j);
      }
      finalstr = new String(newb);

      return finalstr;
   }

   // writes the joined number in base 62, padded with '0' on the left to five characters
   private static String buildGameCode(String cpid, String serviceid, String userSerial) {
      String ds = new StringBuffer().append(cpid).append(serviceid).append(userSerial).toString();
      String s = ds;
      // parseInt throws if the joined text is not a number that fits in an int.
      int dc = Integer.parseInt(s);
      // 916132831 is 62^5 - 1, the largest value that five base-62 digits can hold.
      if (dc>916132831) {
         throw new IllegalArgumentException(new StringBuffer().append("cpId:").append(cpid).append("gameId:").append(serviceid).append("channelId:").append(userSerial).append(", too large! unsupports!@_@").toString());
      }
      byte[] finalBase62Array = new byte[200];
      int m= 0;
      int k_DestRadix = 62;
      int lenOfSecurityCode = 5;
      int i;
      // Digits come out least significant first, with 0-9 as '0'-'9', 10-35 as 'A'-'Z' and 36-61
      // as 'a'-'z'. For 62 it writes '0' then '1', and after reversal and padding the result is
      // "00010".
      while (true) {
         i = dc % k_DestRadix;
         byte x;
         if ((i >= 10) && (i < 36))
         {
            x = (byte)('A' + (i - 10));
         } else { if ((i >= 36) && (i < 62))
            x = (byte)('a' + (i - 36));
         else {
            x = (byte) ('0' + i);
         }
         }
         finalBase62Array[(m++)] = x;
         if (dc < k_DestRadix) {
            break;
         }
         dc = (dc - i) / k_DestRadix;
      }
      // The rest of the 200-byte buffer stays zero, so compactBytes keeps exactly the written
      // digits, now most significant first.
      byte[] m_plainByteArray = compactBytes(finalBase62Array);

      String sret = new String(m_plainByteArray);
      int lenOfGapZero = lenOfSecurityCode - sret.length();
      if (lenOfGapZero == 0)
         return sret;
      StringBuffer buff = new StringBuffer();
      for (int j = 0; j < lenOfGapZero; j++)
        buff.append('0');
      buff.append(sret);
      return buff.toString();
   }

   // reverses the array and keeps as many trailing entries as there are positive bytes
   private static byte[] compactBytes(byte[] from)
   {
      // The digits sit at the front followed by zeros, so after reversal they are the last ci
      // entries, where ci counts the positive bytes.
      byte[] _plainByteArrayReverse = new byte[from.length];

      int ci = 0;
      for (int i = 0; i < from.length; i++) {
         if (from[i] > 0) {
            ci++;
         }
         _plainByteArrayReverse[(from.length - i - 1)] = from[i];
      }

      byte[] _plainByteArray = new byte[ci];
      for (int i = 0; i < ci; i++) {
         _plainByteArray[i] = _plainByteArrayReverse[(_plainByteArrayReverse.length - ci + i)];
      }

      return _plainByteArray;
   }
}
