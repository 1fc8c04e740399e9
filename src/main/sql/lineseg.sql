-- Schema of the segment database (lineseg.db, or the patch expansion file).
-- LineSeg: one trail or lift segment, its pixel ends (x, y) on the resort page of level z and
-- its geographic ends. Each row keeps lat0 <= lat1 and lng0 <= lng1; revertLat / revertLng (0 or 1)
-- say that pixel end 0 lies at lat1 / lng1.
CREATE TABLE LineSeg (
    x0 INTEGER NOT NULL,
    y0 INTEGER NOT NULL,
    x1 INTEGER NOT NULL,
    y1 INTEGER NOT NULL,
    lat0 REAL NOT NULL,
    lng0 REAL NOT NULL,
    lat1 REAL NOT NULL,
    lng1 REAL NOT NULL,
    revertLat INTEGER NOT NULL DEFAULT 0,
    revertLng INTEGER NOT NULL DEFAULT 0,
    wayId INTEGER NOT NULL DEFAULT 0,
    mapId INTEGER NOT NULL DEFAULT 0,
    head INTEGER NOT NULL DEFAULT 0,
    tail INTEGER NOT NULL DEFAULT 0,
    lift INTEGER NOT NULL DEFAULT 0,
    z INTEGER NOT NULL DEFAULT 0
);

-- Resort: the resorts of the map by area, with the point the map is centred on.
CREATE TABLE Resort (
    area TEXT NOT NULL,
    name TEXT NOT NULL,
    lat REAL NOT NULL,
    lng REAL NOT NULL
);
