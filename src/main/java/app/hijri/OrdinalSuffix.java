/*
 * Returns the English ordinal suffix for a number: above 20 the second digit decides, so 22 gives
 * "nd"; up to 20, only 1, 2 and 3 get something other than "th".
 */
package app.hijri;

public class OrdinalSuffix {

    public static String ordinalSuffix(int date) {
        if(date>20){
            Character p = String.valueOf(date).charAt(1);
            if (p.equals('1')) {
                return "st";
            } else if (p.equals('2')) {
                return "nd";
            } else if (p.equals('3')) {
                return "rd";
            } else {
                return "th";
            }
        }else{
            // Here 11, 12, 13, 0 and negatives all get "th".
            if (date <= 20 && date == 1) {
                return "st";
            } else if (date == 2) {
                return "nd";
            } else if (date == 3) {
                return "rd";
            }  else {
                return "th";

            }
        }
    }
}
