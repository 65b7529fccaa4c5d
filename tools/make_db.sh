#!/bin/sh
# Makes the asset databases that Room's createFromAsset copies on a fresh install.
# The schema is what the *_Impl classes in database/ create and validate.
# Run from anywhere: sh tools/make_db.sh   (needs the sqlite3 command)
set -e
cd "$(dirname "$0")/../src/main/assets/db"

make_db() {
  rm -f "$1"
  sqlite3 "$1"
}

make_db app.db <<'SQL'
CREATE TABLE `menu` (`_id` INTEGER NOT NULL, `menu_id` TEXT NOT NULL, `menu_title` TEXT NOT NULL, `menu_lead` TEXT NOT NULL, `category_id` INTEGER NOT NULL, `layout_category_id` INTEGER NOT NULL, `input_layout_type` INTEGER NOT NULL, `pay_price` INTEGER NOT NULL, `exclusive_use_appid` TEXT, `badge_flg` INTEGER NOT NULL, `value1` TEXT, `value2` TEXT, `value3` TEXT, `value4` TEXT, `value5` TEXT, `created` TEXT, `modified` TEXT, PRIMARY KEY(`_id`));
CREATE TABLE `app_info` (`_id` INTEGER NOT NULL, `menu_last_update` TEXT NOT NULL, `created` TEXT, `modified` TEXT, PRIMARY KEY(`_id`));
CREATE TABLE `subtitle` (`_id` INTEGER NOT NULL, `menu_id` TEXT NOT NULL, `sub_no` INTEGER NOT NULL, `subtitle` TEXT NOT NULL, `layout_type` INTEGER NOT NULL, `preview_layout_type` INTEGER NOT NULL, `created` TEXT, `modified` TEXT, PRIMARY KEY(`_id`));
CREATE INDEX `index_subtitle_menu_id` ON `subtitle` (`menu_id`);
INSERT INTO `app_info` (`_id`,`menu_last_update`,`created`,`modified`) VALUES (1, '', NULL, NULL);
PRAGMA user_version = 1;
SQL

make_db browsing_history.db <<'SQL'
CREATE TABLE `browsing_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `menu_id` TEXT NOT NULL, `created` TEXT);
CREATE INDEX `index_browsing_history_menu_id` ON `browsing_history` (`menu_id`);
PRAGMA user_version = 1;
SQL

make_db free_menu_status.db <<'SQL'
CREATE TABLE `free_menu_status` (`id` TEXT NOT NULL, `sort_order_id` INTEGER NOT NULL, `menu_id` TEXT NOT NULL, `is_opened` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `opened_date` INTEGER, `read_date` INTEGER, PRIMARY KEY(`id`));
INSERT INTO `free_menu_status` (`id`,`sort_order_id`,`menu_id`,`is_opened`,`is_read`,`opened_date`,`read_date`) VALUES
  ('1', 1, 'free01', 1, 0, 0, NULL),
  ('2', 2, 'free02', 0, 0, NULL, NULL),
  ('3', 3, 'free03', 0, 0, NULL, NULL),
  ('4', 4, 'free04', 0, 0, NULL, NULL),
  ('5', 5, 'free05', 0, 0, NULL, NULL),
  ('6', 6, 'free06', 0, 0, NULL, NULL),
  ('7', 7, 'free07', 0, 0, NULL, NULL),
  ('8', 8, 'free08', 0, 0, NULL, NULL),
  ('9', 9, 'free09', 0, 0, NULL, NULL),
  ('10', 10, 'free10', 0, 0, NULL, NULL);
PRAGMA user_version = 1;
SQL

make_db notice.db <<'SQL'
CREATE TABLE `notice` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `message` TEXT NOT NULL, `read_flg` INTEGER NOT NULL, `modified` TEXT, `created` TEXT, PRIMARY KEY(`id`));
PRAGMA user_version = 1;
SQL

make_db payment.db <<'SQL'
CREATE TABLE `payment` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mkbCode` TEXT NOT NULL, `status` TEXT NOT NULL, `code` TEXT NOT NULL, `payTime` TEXT NOT NULL, `menuId` TEXT NOT NULL, `menuTitle` TEXT NOT NULL, `payPrice` INTEGER NOT NULL, `resultData` TEXT NOT NULL, `modified` TEXT NOT NULL, `created` TEXT NOT NULL);
PRAGMA user_version = 1;
SQL

make_db point.db <<'SQL'
CREATE TABLE `point_histories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `add_point` INTEGER NOT NULL, `add_type` INTEGER NOT NULL, `campaign_type` INTEGER NOT NULL, `created` TEXT);
CREATE TABLE `points` (`id` INTEGER NOT NULL, `title` INTEGER NOT NULL, `modified` TEXT, `created` TEXT, PRIMARY KEY(`id`));
INSERT INTO `points` (`id`,`title`,`modified`,`created`) VALUES (0, 0, NULL, NULL);
PRAGMA user_version = 1;
SQL
