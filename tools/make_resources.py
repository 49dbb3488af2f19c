#!/usr/bin/env python3
"""Writes the placeholder resource archives 1..9 into src/main/resources (GameScreen opens "/1".."/9").

Archive (GameScreen.openResource/readIndexTable/seekResource): little-endian u16 entry count, u16
segment count (1), u16 segment start (0), then count+1 s32 absolute file offsets; every entry is one
discarded byte followed by its payload.  /1 sprite templates 0..65 in Tile's layout (Tile.java),
/2../7 levels 0..5 (entry 0 actor records, entry 1 scripts), /8 string tables 0 and 1, /9 sounds 0..4.
"""
import colorsys, os, struct

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'resources')


def archive(entries):
    off, offs = 6 + 4 * (len(entries) + 1), []
    for e in entries:
        offs.append(off)
        off += 1 + len(e)
    return struct.pack('<3H%di' % (len(entries) + 1), len(entries), 1, 0, *offs, off) + \
        b''.join(b'\0' + e for e in entries)


def C(w, h): return (-(w // 2), -(h // 2), w, h, 1)  # filled, centred on the anchor
def T(w, h, style=0): return (0, 0, w, h, style)     # top-left at the anchor, outline by default


def tile(i, frames=1, actions=1, box=C(16, 16), steps=1, big=(), bigbox=None, ticks=4):
    """Template i: every frame is box (bigbox for frames in big); action a shows frames a, a+1, .. (steps, or steps[a]
    for a per-action count), ticks each."""
    r, g, b = (int(c * 255) for c in colorsys.hsv_to_rgb(i * 29 % 66 / 66, .8, 1))  # a distinct hue per id
    d = struct.pack('<IH', r << 16 | g << 8 | b, frames)
    d += b''.join(struct.pack('<4hB', *(bigbox if f in big else box)) for f in range(frames))
    d += struct.pack('<H', actions)
    for a in range(actions):
        n = steps[a] if isinstance(steps, tuple) else steps
        d += bytes([n]) + b''.join(struct.pack('<HB', (a + k) % frames, ticks) for k in range(n))
    return d


SCREEN = T(240, 320, 2)  # full-screen backdrops (style 2: filled dark), so each screen repaints
BG = (-110, 0, 240, 639, 2)  # level backgrounds: drawn at x = W/2 - 10, stacked 639 apart
# template 0, the player: 3 ticks a step (it is advanced twice a frame, and isAnimDone needs to meet its last tick);
# 18, the drops: the fire form's steps 0-2 pick weapon band 1-3 and the coin's steps 0-3, 4-7 and 8-11 score 200,
# 500 and 1000 when caught, 8 ticks each, so a player can time the catch
SPEC = {0: (21, 5, C(28, 38), 3, (), None, 3), 1: (1, 1, C(24, 24)), 4: (1, 3, C(32, 32)), 5: (1, 3, C(48, 48)),
        6: (1, 1, C(106, 16)), 10: (36, 1, T(24, 24), 1, (0, 1), (-118, -320, 240, 320, 2)),
        13: (299, 152, T(12, 14), 1, (47, 53, 193, 197, 199, 227), SCREEN),
        15: (42, 29, C(8, 12)), 16: (1, 1, C(24, 24)), 18: (12, 5, C(16, 16), (3, 1, 1, 1, 12), (), None, 8),
        19: (1, 5, SCREEN), 22: (44, 28, C(8, 12)), 24: (15, 1, T(16, 16, 1)), 11: (5, 1, BG), 29: (2, 1, BG),
        31: (3, 1, BG), 36: (1, 1, BG), 40: (2, 1, BG), 52: (1, 1, C(32, 32)), 56: (2, 1, C(40, 48)),
        57: (1, 1, C(32, 32), 29), 58: (2, 4, C(32, 32), 2), 59: (19, 1, T(8, 12), 1, range(9), T(152, 10)),
        60: (3, 1, T(32, 32)), 61: (9, 10, T(80, 100)), 62: (1, 1, T(16, 16, 1)), 63: (1, 6), 64: (1, 7, C(64, 32)),
        65: (1, 1, SCREEN)}
SPEC.update({t: (1, 6, C(32, 32)) for t in (2, 3, 20, 21, 32, 34, 37, 39, 41, 53, 54)})  # enemies
SPEC.update({t: (1, 6, C(64, 64)) for t in (26, 27, 28, 33)})                          # mid-bosses
SPEC.update({t: (1, 6, C(96, 96)) for t in (12, 25, 30, 35)})                          # bosses
# the level 5 boss (38) and mid-boss (51) fire from 210-245 and 100 px above their anchor: boxes as tall, so that
# they come far enough down the screen; template 57, actors[51], hurts on steps 10-28 of its beam (pattern 37)
SPEC.update({38: (1, 6, (-48, -230, 96, 230, 1)), 51: (1, 6, C(64, 100))})
SPEC.update({t: (14 if t == 49 else 1, a, C(48, 48)) for t, a in                       # portraits
             ((42, 3), (43, 2), (44, 3), (45, 3), (46, 3), (47, 3), (48, 5), (49, 7), (50, 2))})


# the regular flyers' attack slot 0 by state: 5-bullet spread / rows of 3 (pattern, delay ms, bullet kind); the
# delay is a little shorter than a flight across the screen, so a flyer fires once if it lives that long
FLYER = {3: (1, 1500, 2), 4: (2, 1500, 2)}
DROPS = (3, 1, 4, 5, 2)  # drop types in turn: coin, power, HP, MP, fire form (sprites[18] actions 4, 3, 1, 2, 0)


# attack slots (slot type, delay ms, bullet kind) of each boss's two stages and each mid-boss's one; a slot type
# picks a pattern (Monster.drawEffects) that the type's own AI answers (its nextState cases). Kind 2, as the
# flyers' shots, costs the player 1 HP a bullet (none with shop item 14). Each boss fires the one pattern of its
# own that costs a player under it the fewest HP a volley (levels 1 and 2 fans, level 3 four sweeping streams,
# level 4 bursting rings, level 5 rows of six), as far apart as the record's delay allows where a volley costs
# more than a few HP, so that a player who keeps under it outlasts the bosses of levels 1, 2 and 4 (not level 3's
# slot 3, nor level 5's 32 HP a volley twice in a fight: no slot choice gets those below 50 HP). The second stage
# keeps the first stage's pattern in its slot, since a volley cut off by the change of stage must go on to its
# end to free the boss's next one; the level 3 boss keeps the slot 3 its constructor gives it (pattern 19), with
# kind 2. The level 5 mid-boss drops actors[50] (type 38), which hurts by itself and takes no kind.
ATTACKS = {4: ([(17, 30000, 2)], [(17, 30000, 2)]),
           7: ([(23, 8000, 2)], [(23, 8000, 2)]),
           12: ([(30, 30000, 2)], [(30, 30000, 2), (0, 0, 0), (0, 0, 0), (19, 30000, 2)]),
           15: ([(35, 32000, 2)], [(35, 32000, 2)]),
           18: ([(41, 32000, 2)], [(41, 32000, 2)]),
           8: ([(9, 2500, 2), (12, 3500, 2)], ()), 9: ([(1, 2500, 2), (3, 3500, 2)], ()),
           10: ([(1, 2500, 2), (2, 3500, 2)], ()), 13: ([(1, 2500, 2), (27, 3500, 2)], ()),
           20: ([(38, 5000, 0)], ())}


def rec(type_id, x, y, state=0, health=0, action=0, drop=0):
    """Actor record: count byte 34, then 34 s16 (0 type, 2-3 world x/y, 5 action, 8 health, 9 drop, 10 state; attack
    slot k: 11+2k pattern, 12+2k delay ms, 19+k bullet kind; second-stage slot k: 22+2k, 23+2k and 30+k, the
    kind in 28+k for type 7). The regular flyers (states 3, 4) have slot 0 only."""
    v = [0] * 34
    v[0], v[2], v[3], v[5], v[8], v[9], v[10] = type_id, x, y, action, health, drop, state
    slots, stage2 = ATTACKS.get(type_id, ([FLYER.get(state, (0, 0, 0))], ()))
    for k, (pattern, delay, kind) in enumerate(slots):
        v[11 + 2 * k], v[12 + 2 * k], v[19 + k] = pattern, delay, kind
    for k, (pattern, delay, kind) in enumerate(stage2):
        v[22 + 2 * k], v[23 + 2 * k], v[(28 if type_id == 7 else 30) + k] = pattern, delay, kind
    return struct.pack('<b34h', 34, *v)


def flyers(types, count, top):
    """A level's regular enemies: one every 20 px of scroll from just above the screen up, the level's two flyer
    types in turn, state 3 from x 60 towards the bottom right and state 4 from x 180 towards the bottom left, so
    each crosses the player's line of fire (x 120) mid-screen. Health 20 is one shot of the first weapon; the drops
    take the five types in turn."""
    return [rec(types[i % 2], 60 + 120 * (i % 2), top - 20 * i, 3 + i % 2, 20, drop=DROPS[i % 5]) for i in range(count)]


def level(player_y, types, total, top, mids, bosses):
    """Levels 1-5: the player, then flyers and mid-bosses as many as the level's enemy total (scrollStart), so that
    the kills by play, with the boss, can grade S. Each mid-boss (type, flyer index) stands in the flyers' line
    (x 120) at that index; it stops the scroll when on screen and restarts it when it dies. The boss records
    (type, x, state, action) are 40 px above the last flyer: the boss comes when the regular part is over and waits
    at the top until it is the last one alive, after the flyers and their drops are gone."""
    count = total - len(mids)
    regular = flyers(types, count, top) + [rec(t, 120, top - 20 * i - 10, 22, MID) for t, i in mids]
    boss = [rec(t, x, top - 20 * count - 40, state, BOSS, action) for t, x, state, action in bosses]
    return [rec(0, 120, player_y)] + regular + boss


# Actors start just above the screen (one on screen at load has no hit boxes yet) and scroll in. Boss health 30000,
# where the boss bars are full (level 4: the pair's shared pool, on its data[5] = 0 record); mid-bosses 1500.
BOSS, MID = 30000, 1500
LEVELS = [  # attackY at start: 320, 9920, 14980, 9920, 9920, 9920
    # level 0: just above the screen (hit boxes get built near it), the crab (3) right above the player
    [rec(0, 120, 710), rec(2, 60, 250), rec(3, 120, 200)],
    level(10290, (2, 5), 166, 9880, (), [(4, 120, 1, 0)]),
    level(15316, (6, 21), 286, 14940, ((10, 20), (8, 130), (9, 230)), [(7, 120, 22, 0)]),
    level(10290, (11, 22), 183, 9880, ((13, 90),), [(12, 120, 22, 0)]),
    level(10290, (14, 22), 180, 9880, (), [(15, 90, 22, 0), (15, 170, 22, 1)]),
    level(10290, (16, 19), 131, 9880, ((20, 100),), [(18, 120, 22, 0)]),
]


def strings(lines):
    """6 skipped bytes, big-endian short count, then DataOutputStream.writeUTF strings."""
    return b'\0' * 6 + struct.pack('>h', len(lines)) + b''.join(
        struct.pack('>H', len(s)) + s.encode('ascii') for s in lines)


def midi(note):
    track = bytes([0, 0x90, note, 0x40, 0x60, 0x80, note, 0x40, 0, 0xFF, 0x2F, 0])
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track


FILES = {1: [tile(i, *SPEC.get(i, ())) for i in range(66)],
         8: [strings([]), strings(['99 line %d' % i for i in range(218)])],
         9: [midi(60 + i) for i in range(5)]}
FILES.update({2 + n: [b''.join(recs), b'\0'] for n, recs in enumerate(LEVELS)})  # \0 = no scripts

for n, entries in FILES.items():
    with open(os.path.join(OUT, str(n)), 'wb') as f:
        f.write(archive(entries))
