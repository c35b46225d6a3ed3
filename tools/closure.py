#!/usr/bin/env python3
"""Flatten the Android (androidJvm / jvm) dependency closure of a few root
coordinates, reading Gradle module metadata (.module) and falling back to POMs.
Files are fetched with `mvn dependency:get` into the normal local repository.

usage: closure.py [--pom] g:a:v [g:a:v ...]
prints g:a:v:type lines (type aar or jar; MISSING when the repository serves neither .module
nor .pom: pick another version), or <dependency> lines with wildcard exclusions with --pom.
Root names may be KMP roots (androidx.compose.ui:ui) or platform names (ui-android).
Conflicts take the highest version (as Gradle does); dependencyConstraints of
reached modules are honoured for modules that are in the graph."""
import json, os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

REPO = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
SKIP = {('org.jetbrains.kotlin', 'kotlin-stdlib-common'), ('org.jetbrains.kotlin', 'kotlin-test-common'),
        ('org.jetbrains.kotlin', 'kotlin-test-annotations-common'), ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk7'),
        ('org.jetbrains.kotlin', 'kotlin-stdlib-jdk8')}


def path(g, a, v, ext):
    return os.path.join(REPO, g.replace('.', '/'), a, v, f'{a}-{v}.{ext}')


def fetch(g, a, v, ext):
    p = path(g, a, v, ext)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return p if os.path.exists(p) else None


def vkey(v):
    m = re.match(r'^([\d.]+)(?:-?(.*))?$', v)
    nums = tuple(int(x) for x in m.group(1).strip('.').split('.')) if m else (0,)
    nums = nums + (0,) * (5 - len(nums))
    q = (m.group(2) or '') if m else v
    qm = re.match(r'(alpha|beta|rc)(\d*)', q)
    qual = (1, 0) if not q else ((({'alpha': -3, 'beta': -2, 'rc': -1}[qm.group(1)]), int(qm.group(2) or 0)) if qm else (0, 0))
    return nums + qual


def vmax(a, b):
    return a if b is None or vkey(a) >= vkey(b) else b


def clean(v):
    if isinstance(v, dict):
        v = v.get('strictly') or v.get('requires') or v.get('prefers')
    if not v:
        return None
    m = re.match(r'^\[([^,\]]+)\]$', v) or re.match(r'^[\[(]([^,]+),', v)
    return m.group(1) if m else v


def pick(variants):
    def score(var):
        at = var.get('attributes', {})
        if at.get('org.gradle.usage') != 'java-runtime' or at.get('org.gradle.category', 'library') != 'library':
            return -1
        plat = at.get('org.jetbrains.kotlin.platform.type')
        env = at.get('org.gradle.jvm.environment')
        s = {'androidJvm': 3, 'jvm': 2, None: 2}.get(plat, -100)
        s += {'android': 1, None: 0}.get(env, 0)
        if at.get('org.gradle.libraryelements') in ('jar', 'aar'):
            s += 0.5
        return s
    best = max(variants, key=score, default=None)
    return best if best is not None and score(best) >= 0 else None


def describe(g, a, v):
    """-> (g, a, v, type or None, deps[(g,a,v)], constraints[(g,a,v)])"""
    for _ in range(5):
        mp = fetch(g, a, v, 'module')
        if not mp:
            break
        m = json.load(open(mp))
        var = pick(m.get('variants', []))
        if var is None:
            return (g, a, v, None, [], [])
        at = var.get('available-at')
        if at:
            g, a, v = at['group'], at['module'], at['version']
            continue
        files = [f['name'] for f in var.get('files', [])]
        typ = next((f.rsplit('.', 1)[1] for f in files if f.endswith(('.aar', '.jar'))), None)
        deps = [(d['group'], d['module'], clean(d.get('version'))) for d in var.get('dependencies', [])
                if d.get('attributes', {}).get('org.gradle.category') not in ('platform', 'enforced-platform')]
        cons = [(d['group'], d['module'], clean(d.get('version'))) for d in var.get('dependencyConstraints', [])]
        return (g, a, v, typ, deps, cons)
    pp = fetch(g, a, v, 'pom')
    if not pp:
        return (g, a, v, 'MISSING', [], [])
    ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
    root = ET.parse(pp).getroot()
    q = lambda e, t: (e.findtext(f'm:{t}', namespaces=ns) or '').strip()
    typ = q(root, 'packaging') or 'jar'
    typ = 'jar' if typ in ('bundle', 'jar') else typ
    deps = []
    for d in root.findall('m:dependencies/m:dependency', ns):
        if q(d, 'scope') in ('test', 'provided', 'system') or q(d, 'optional') == 'true':
            continue
        dv = q(d, 'version').replace('${project.version}', v)
        deps.append((q(d, 'groupId'), q(d, 'artifactId'), clean(dv)))
    return (g, a, v, typ if typ in ('aar', 'jar') else None, deps, [])


def main(args):
    as_pom = '--pom' in args
    roots = [tuple(x.split(':')) for x in args if not x.startswith('--')]
    cache = {}
    sel = {}
    for g, a, v in roots:
        sel[(g, a)] = vmax(v, sel.get((g, a)))
    with ThreadPoolExecutor(8) as ex:
        while True:
            seen, want, order = set(), dict(sel), []
            frontier = [(g, a) for g, a, _ in roots]
            allcons = []
            while frontier:
                todo = [(g, a, want[(g, a)]) for g, a in frontier if (g, a, want[(g, a)]) not in cache]
                for key, res in zip(todo, ex.map(lambda k: describe(*k), todo)):
                    cache[key] = res
                nxt = []
                for g, a in frontier:
                    if (g, a) in seen:
                        continue
                    seen.add((g, a))
                    key = (g, a, want[(g, a)])
                    res = cache[key] if key in cache else cache.setdefault(key, describe(*key))
                    order.append(((g, a), res))
                    allcons += res[5]
                    for dg, da, dv in res[4]:
                        if (dg, da) in SKIP or not dv:
                            continue
                        want[(dg, da)] = vmax(dv, want.get((dg, da)))
                        if (dg, da) not in seen:
                            nxt.append((dg, da))
                frontier = list(dict.fromkeys(nxt))
            for cg, ca, cv in allcons:
                if (cg, ca) in want and cv:
                    want[(cg, ca)] = vmax(cv, want[(cg, ca)])
            if want == sel:
                break
            sel = want
    out = {}
    for (g, a), res in order:
        rg, ra, rv, typ = res[:4]
        if typ is None:
            continue
        out[(rg, ra)] = (rg, ra, rv, typ)
    for rg, ra, rv, typ in sorted(out.values()):
        if as_pom:
            t = '<type>aar</type>' if typ == 'aar' else ''
            x = '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
            print(f'    <dependency><groupId>{rg}</groupId><artifactId>{ra}</artifactId><version>{rv}</version>{t}{x}</dependency>'
                  if typ != 'MISSING' else f'    <!-- MISSING (not served) {rg}:{ra}:{rv} -->')
        else:
            print(f'{rg}:{ra}:{rv}:{typ}')


if __name__ == '__main__':
    main(sys.argv[1:])
