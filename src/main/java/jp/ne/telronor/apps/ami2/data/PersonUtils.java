/*
 * Moves a Person's profile between the Person object and preference storage, and checks it. build
 * gives a new Person its field list. save writes each attribute under a key made of a fixed prefix
 * plus the person number. setPersonFromSaveData and loadPersonData read those keys back and put
 * Person defaults in place of empty values. isValidate walks the person's field list and applies
 * whichever checks the D.Person.Person1 switches enable, using checkDate and checkTime for the
 * birthday and birth time. The key strings must match exactly across save and both loaders,
 * because each key names its own PreferenceUtils entry.
 */
package jp.ne.telronor.apps.ami2.data;

import android.content.Context;

import java.text.DateFormat;

import jp.ne.telronor.apps.ami2.consts.AppConst;
import jp.ne.telronor.apps.ami2.consts.D;
import jp.ne.telronor.apps.ami2.data.preference.PreferenceUtils;
import jp.ne.telronor.apps.ami2.utils.Functions;

@Deprecated
public class PersonUtils {

	/**
	 * Only PERSON1 and PERSON2 get a field list and the kanji flag. Any other number returns a
	 * Person that holds only its number, with no field list set by this method.
	 */
	public static Person build(int personNo) {
		Person person = new Person(personNo);
		if ( personNo == Person.PERSON1 ) {
			person.setField(AppConst.PERSON_FIELD_1);
			person.setKanjiFlg(true);
		} else if ( personNo == Person.PERSON2 ) {
			person.setField(AppConst.PERSON_FIELD_2);
			person.setKanjiFlg(true);
		}
		return person;
	}

	public static void setPersonFromSaveData(Context context, Person person) {
		// The person number is appended to every key, so person 1 reads "textFieldSurname1",
		// "textFieldBirthday1" and so on.
		String n = String.valueOf(person.getPersonNo());
		String value;
		// An empty stored surname counts as "never saved" only while the surname/given-name switch
		// is on. Then the person is reset through Person0 or Person0_you and none of the other
		// keys are read. With the switch off, loading goes on even without a surname.
		if ( D.Person.Person1.getUseSeiMei() ) {
			if ( PreferenceUtils.getString(context, "textFieldSurname" + n).equals("") ) {
				if ( person.getPersonNo() == Person.PERSON1 ) {
					person.Person0();
				} else {
					person.Person0_you();
				}
				return;
			}
		}

		// PreferenceUtils.getString gives "" for an absent key, so unsaved names are set as empty
		// strings. Only the fields further down swap an empty value for a Person default.
		value = PreferenceUtils.getString(context, "textFieldSurname" + n);
		if ( value != null ) {
			person.setSurname(value);
		}

		value = PreferenceUtils.getString(context, "textFieldGivenname" + n);
		if ( value != null ) {
			person.setGivenname(value);
		}

		value = PreferenceUtils.getString(context, "textFieldSurnameKana" + n);
		if ( value != null ) {
			person.setSurnameKana(value);
		}

		value = PreferenceUtils.getString(context, "textFieldGivennameKana" + n);
		if ( value != null ) {
			person.setGivennameKana(value);
		}

		value = PreferenceUtils.getString(context, "textFieldBirthday" + n);
		if ( value != null ) {
			if ( value.equals("") ) {
				value = Person.defaultBirthday;
			}
			person.setBirthday(value);
		}

		value = PreferenceUtils.getString(context, "textFieldBirthtime" + n);
		if ( value != null ) {
			if ( value.equals("") ) {
				value = Person.defaultBirthtime;
			}
			person.setBirthtime(value);
		}

		value = PreferenceUtils.getString(context, "textFieldBornPref" + n);
		if ( value != null ) {
			if ( value.equals("") ) {
				value = String.valueOf(Person.defaultBornPlace);
			}
			// A stored value that is not numeric makes Integer.parseInt throw
			// NumberFormatException, and nothing in this method catches it.
			person.setBornPref(Integer.parseInt(value));
		}

		value = PreferenceUtils.getString(context, "textFieldNowPref" + n);
		if ( value != null ) {
			if ( value.equals("") ) {
				value = String.valueOf(Person.defaultNowPlace);
			}
			person.setNowPref(Integer.parseInt(value));
		}

		value = PreferenceUtils.getString(context, "textFieldSex" + n);
		if ( value != null ) {
			if ( value.equals("") ) {
				// The empty-sex default depends on the person. PERSON1 takes defaultMeSex and any
				// other number takes defaultYouSex.
				if ( person.getPersonNo() == Person.PERSON1 ) {
					value = String.valueOf(Person.defaultMeSex);
				} else {
					value = String.valueOf(Person.defaultYouSex);
				}
			}
			person.setSex(value);
		}

		value = PreferenceUtils.getString(context, "textFieldBlood" + n);
		if ( value != null ) {
			if ( value.equals("") ) {
				value = String.valueOf(Person.defaultBlood);
			}
			person.setBlood(value);
		}
	}

	public static void loadPersonData(Context context, Person person) {
		String n = String.valueOf(person.getPersonNo());

		// Unlike setPersonFromSaveData, the empty-surname test here runs whatever the switches
		// say, and it resets through initPerson1 or initPerson2 instead.
		if ( PreferenceUtils.getString(context, "textFieldSurname" + n).equals("") ) {
			if ( person.getPersonNo() == Person.PERSON1 ) {
				person.initPerson1();
			} else {
				person.initPerson2();
			}
			return;
		}

		person.setSurname(PreferenceUtils.getString(context, "textFieldSurname" + n));
		person.setGivenname(PreferenceUtils.getString(context, "textFieldGivenname" + n));
		person.setSurnameKana(PreferenceUtils.getString(context, "textFieldSurnameKana" + n));
		person.setGivennameKana(PreferenceUtils.getString(context, "textFieldGivennameKana" + n));

		String value = PreferenceUtils.getString(context, "textFieldBirthday" + n);
		// The empty test compares with D.Strings.Empty rather than a literal, so the default
		// applies only when the stored text equals that constant's value.
		person.setBirthday(value.equals(D.Strings.Empty.getValue()) ? Person.defaultBirthday : value);

		value = PreferenceUtils.getString(context, "textFieldBirthtime" + n);
		person.setBirthtime(value.equals(D.Strings.Empty.getValue()) ? Person.defaultBirthtime : value);

		value = PreferenceUtils.getString(context, "textFieldBornPref" + n);
		if ( value != null ) {
			value = value.equals(D.Strings.Empty.getValue()) ? String.valueOf(Person.defaultBornPlace) : value;
			person.setBornPref(Integer.parseInt(value));
		}

		value = PreferenceUtils.getString(context, "textFieldNowPref" + n);
		value = value.equals(D.Strings.Empty.getValue()) ? String.valueOf(Person.defaultNowPlace) : value;
		person.setNowPref(Integer.parseInt(value));

		value = PreferenceUtils.getString(context, "textFieldSex" + n);
		value = value.equals(D.Strings.Empty.getValue()) ? (person.getPersonNo() == Person.PERSON1 ? String.valueOf(Person.defaultMeSex) : String.valueOf(Person.defaultYouSex)) : value;
		person.setSex(value);

		value = PreferenceUtils.getString(context, "textFieldBlood" + n);
		value = value.equals(D.Strings.Empty.getValue()) ? String.valueOf(Person.defaultBlood) : value;
		person.setBlood(value);
	}

	/**
	 * Returns true only if every key in the person's field list passes its check. A key whose
	 * D.Person.Person1 switch is off, or that matches no branch, is skipped. The switches are read
	 * from Person1 whichever person is passed in.
	 */
	public static boolean isValidate(Person person, boolean check_birthday) {
		try {
			for (String key : person.getField()) {
				if( D.Person.Person1.getUseSeiMei() && (key.equals("surname")) ) {
					if ( (person.getSurname() != null) && (person.getSurname().length() != 0) ) {
						// 姓が全角であることを確認する
						if ( !Functions.isZenkaku(person.getSurname()) ) {
							return false;
						}
					} else {
						return false;
					}
				} else if( D.Person.Person1.getUseSeiMei() && (key.equals("givenname")) ) {
					if ( (person.getGivenname() != null) && (person.getGivenname().length() != 0) ) {
						// 名が全角であることを確認する
						if ( !Functions.isZenkaku(person.getGivenname()) ) {
							return false;
						}
					} else {
						return false;
					}
				} else if( D.Person.Person1.getUseYomi() && (key.equals("surnameKana")) ) {
					if ( (person.getSurnameKana() != null) && (person.getSurnameKana().length() != 0) ) {
						// フリガナが全角であることを確認する
						if ( !Functions.isZenkaku(person.getSurnameKana()) ) {
							return false;
						}
					} else {
						return false;
					}
				} else if( D.Person.Person1.getUseYomi() && (key.equals("givennameKana")) ) {
					if ( (person.getGivennameKana() != null) && (person.getGivennameKana().length() != 0) ) {
						// フリガナが全角であることを確認する
						if ( !Functions.isZenkaku(person.getGivennameKana()) ) {
							return false;
						}
					} else {
						return false;
					}
				} else if( D.Person.Person1.getUseBirthday() && (check_birthday) && (key.equals("birthday")) ) {
					if ( person.getBirthday().equals("19000101") ) {
						return false;
					} else if ( !checkDate(person.getBirthday()) ) {
						return false;
					}
				} else if( D.Person.Person1.getUseBirthtime() && (key.equals("birthtime")) ) {
					if ( !checkTime(person.getBirthtime()) ) {
						return false;
					}
				} else if( D.Person.Person1.getUseBirthplace() && (key.equals("birthpref")) ) {
				} else if( D.Person.Person1.getUseAdress() && (key.equals("nowpref")) ) {
				} else if( D.Person.Person1.getUseSex() && (key.equals("sex")) ) {
					// Sex must be exactly "m" or "f", and blood one of "0" through "4". A null
					// value throws, which the catch below turns into false.
					if ( !person.getSex().equals("m") && !person.getSex().equals("f") ) {
						return false;
					}
				} else if( D.Person.Person1.getUseBlood() && (key.equals("blood")) ) {
					if ( !person.getBlood().equals("0") && !person.getBlood().equals("1") && !person.getBlood().equals("2") && !person.getBlood().equals("3") && !person.getBlood().equals("4") ) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes each attribute under the same prefix-plus-number keys that the loaders read. It
	 * always returns true.
	 */
	public static boolean save(Context context,
			Person person) {

		String n = String.valueOf(person.getPersonNo());
		String value;

		value = person.getSurname();
		// A null name, kana, birthday or birth time is skipped, so the value saved before stays in
		// storage.
		if ( value != null ) {
			PreferenceUtils.saveString(context, "textFieldSurname" + n, value);
		}

		value = person.getGivenname();
		if ( value != null ) {
			PreferenceUtils.saveString(context, "textFieldGivenname" + n, value);
		}

		value = person.getSurnameKana();
		if ( value != null ) {
			PreferenceUtils.saveString(context, "textFieldSurnameKana" + n, value);
		}

		value = person.getGivennameKana();
		if ( value != null ) {
			PreferenceUtils.saveString(context, "textFieldGivennameKana" + n, value);
		}

		value = person.getBirthday();
		if ( value != null ) {
			PreferenceUtils.saveString(context, "textFieldBirthday" + n, value);
		}

		value = person.getBirthtime();
		if ( value != null ) {
			PreferenceUtils.saveString(context, "textFieldBirthtime" + n, value);
		}

		// Prefecture ints are stored as decimal strings, and the loaders turn them back with
		// Integer.parseInt.
		value = String.valueOf(person.getBornPref());
		PreferenceUtils.saveString(context, "textFieldBornPref" + n, value);

		value = String.valueOf(person.getNowPref());
		PreferenceUtils.saveString(context, "textFieldNowPref" + n, value);

		// Sex and blood are written even when null. With SharedPreferences, a null string removes
		// the key, so a later load sees "" and uses the default.
		value = person.getSex();
		PreferenceUtils.saveString(context, "textFieldSex" + n, value);

		value = person.getBlood();
		PreferenceUtils.saveString(context, "textFieldBlood" + n, value);

		return true;
	}

	public static boolean checkDate(String date) {
		// Any 8-character string passes. For example, "19900101" gives true, while "1990101" and
		// null give false.
		if ( date != null && date.length() == 8 ) {
			// Only the length is checked; the date itself is not parsed
			DateFormat format = DateFormat.getDateInstance();
			format.setLenient(false);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Expects six characters, HHMMSS. For example, "129900" passes: hour 12 is below 24, minute
	 * "99" is skipped and second "00" is below 60. "240000" fails because the hour is 24, and null
	 * or any other length fails.
	 */
	public static boolean checkTime(String time) {
			if ( time != null && time.length() == 6 ) {
			String hour = time.substring(0, 2);
			// "99" in any two-digit part means that part is unknown and skips its range check.
			if ( !hour.equals("99") ) {
				// Non-numeric text throws NumberFormatException out of this method instead of
				// returning false. A part such as "-1" parses but fails the range test.
				if ( Integer.parseInt(hour) >= 0 && Integer.parseInt(hour) < 24 ) {
					// NOP
				} else {
					return false;
				}
			}
			String minute = time.substring(2, 4);
			if ( !minute.equals("99") ) {
				if ( Integer.parseInt(minute) >= 0 && Integer.parseInt(minute) < 60 ) {
					// NOP
				} else {
					return false;
				}
			}
			String second = time.substring(4, 6);
			if ( !second.equals("99") ) {
				if ( Integer.parseInt(second) >= 0 && Integer.parseInt(second) < 60 ) {
					// NOP
				} else {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
