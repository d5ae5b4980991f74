-- The offline timetable (Trains_Data33.db): the stations and trains of stubs/server/data.
-- Made with: sqlite3 src/main/assets/Trains_Data33.db < src/main/assets/Trains_Data33.sql
PRAGMA page_size = 1024;
PRAGMA user_version = 4;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE station_data (row_id INTEGER PRIMARY KEY, train_station_code TEXT, train_station_name TEXT);
CREATE TABLE train_data (row_id INTEGER PRIMARY KEY, train_no TEXT, train_name TEXT, sunday TEXT, monday TEXT,
  tuesday TEXT, wednesday TEXT, thursday TEXT, friday TEXT, saturday TEXT);
CREATE TABLE route_data (row_id INTEGER PRIMARY KEY, train_id INTEGER, train_station_id INTEGER,
  train_arrival_time TEXT, train_day TEXT);
CREATE TABLE trains_list (row_id INTEGER PRIMARY KEY, train_no TEXT, train_name TEXT, classes TEXT, name_with_no TEXT);
CREATE TABLE stations (row_id INTEGER PRIMARY KEY, name_with_code TEXT, Lat TEXT, Long TEXT);
INSERT INTO station_data VALUES
 (1,'NDLS','New Delhi'),
 (2,'NZM','Hazrat Nizamuddin'),
 (3,'MTJ','Mathura Junction'),
 (4,'AGC','Agra Cantt'),
 (5,'GWL','Gwalior'),
 (6,'JHS','Jhansi Junction'),
 (7,'BPL','Bhopal Junction'),
 (8,'KOTA','Kota Junction'),
 (9,'RTM','Ratlam Junction'),
 (10,'BRC','Vadodara Junction'),
 (11,'ST','Surat'),
 (12,'MMCT','Mumbai Central');
INSERT INTO stations VALUES
 (1,'New Delhi - NDLS','28.6430','77.2194'),
 (2,'Hazrat Nizamuddin - NZM','28.5893','77.2535'),
 (3,'Mathura Junction - MTJ','27.4800','77.6737'),
 (4,'Agra Cantt - AGC','27.1587','77.9900'),
 (5,'Gwalior - GWL','26.2175','78.1828'),
 (6,'Jhansi Junction - JHS','25.4475','78.5660'),
 (7,'Bhopal Junction - BPL','23.2667','77.4125'),
 (8,'Kota Junction - KOTA','25.2236','75.8820'),
 (9,'Ratlam Junction - RTM','23.3404','75.0413'),
 (10,'Vadodara Junction - BRC','22.3107','73.1810'),
 (11,'Surat - ST','21.2050','72.8407'),
 (12,'Mumbai Central - MMCT','18.9690','72.8205');
INSERT INTO train_data VALUES
 (1,'12951','Mumbai Rajdhani','1','1','1','1','1','1','1'),
 (2,'12952','New Delhi Mumbai Rajdhani','1','1','1','1','1','1','1'),
 (3,'12953','August Kranti Rajdhani','1','1','1','1','1','1','1'),
 (4,'12954','Nizamuddin August Kranti Rajdhani','1','1','1','1','1','1','1'),
 (5,'12001','Bhopal Shatabdi','1','1','1','1','1','0','1'),
 (6,'12002','New Delhi Shatabdi','1','1','1','1','1','0','1'),
 (7,'12903','Golden Temple Mail','1','1','1','1','1','1','1'),
 (8,'12904','Golden Temple Mail','1','1','0','1','0','1','0');
INSERT INTO trains_list VALUES
 (1,'12951','Mumbai Rajdhani','1A 2A 3A','Mumbai Rajdhani - 12951'),
 (2,'12952','New Delhi Mumbai Rajdhani','1A 2A 3A','New Delhi Mumbai Rajdhani - 12952'),
 (3,'12953','August Kranti Rajdhani','1A 2A 3A','August Kranti Rajdhani - 12953'),
 (4,'12954','Nizamuddin August Kranti Rajdhani','1A 2A 3A','Nizamuddin August Kranti Rajdhani - 12954'),
 (5,'12001','Bhopal Shatabdi','CC','Bhopal Shatabdi - 12001'),
 (6,'12002','New Delhi Shatabdi','CC','New Delhi Shatabdi - 12002'),
 (7,'12903','Golden Temple Mail','1A 2A 3A SL','Golden Temple Mail - 12903'),
 (8,'12904','Golden Temple Mail','1A 2A 3A SL','Golden Temple Mail - 12904');
INSERT INTO route_data (train_id, train_station_id, train_arrival_time, train_day) VALUES
 (1,12,'Source','1'),(1,10,'21:03','1'),(1,9,'00:40','2'),(1,8,'03:35','2'),(1,1,'08:32','2'),
 (2,1,'Source','1'),(2,8,'21:40','1'),(2,9,'00:50','2'),(2,10,'04:15','2'),(2,12,'08:35','2'),
 (3,12,'Source','1'),(3,11,'20:12','1'),(3,10,'21:50','1'),(3,9,'01:15','2'),(3,8,'05:00','2'),(3,3,'08:45','2'),(3,2,'10:55','2'),
 (4,2,'Source','1'),(4,3,'18:40','1'),(4,8,'22:20','1'),(4,9,'02:00','2'),(4,10,'05:15','2'),(4,11,'06:55','2'),(4,12,'09:45','2'),
 (5,1,'Source','1'),(5,3,'07:19','1'),(5,4,'07:50','1'),(5,5,'09:23','1'),(5,6,'10:45','1'),(5,7,'14:25','1'),
 (6,7,'Source','1'),(6,6,'18:45','1'),(6,5,'20:00','1'),(6,4,'21:30','1'),(6,3,'22:05','1'),(6,1,'23:30','1'),
 (7,12,'Source','1'),(7,11,'22:35','1'),(7,10,'00:22','2'),(7,9,'04:50','2'),(7,8,'09:05','2'),(7,3,'13:40','2'),(7,1,'16:05','2'),
 (8,1,'Source','1'),(8,3,'09:18','1'),(8,8,'13:35','1'),(8,9,'17:45','1'),(8,10,'22:10','1'),(8,11,'00:05','2'),(8,12,'04:20','2');
